/*
 * Shared fixture and helpers for the game tests. The helpers build a one-cell flat portal, send a
 * right click through the interaction event, make flint and steel, and ask the shape cache whether
 * a flat shape is held at an origin. Tests build frames with GameHost.frame, light or place
 * portals, and then read back blocks, item damage or cache state. assertStarted is called by both
 * loader start tests, which do not extend this class. It checks registration first, then drives
 * the ignition, break and stop listeners on a server it starts itself.
 */
package net.drameto.customnetherportals;

import static host.GameHost.frame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import host.GameHost;
import net.drameto.customnetherportals.portal.block.ModBlocks;
import net.drameto.customnetherportals.portal.cache.PortalShapeCache;
import net.drameto.customnetherportals.portal.poi.ModPois;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** Starts the mod as Fabric does, and a server for each test, stopped as the game stops it. */
abstract class GameTest {
    static final BlockState OBSIDIAN = Blocks.OBSIDIAN.defaultBlockState();
    static final BlockState STONE = Blocks.STONE.defaultBlockState();
    static final BlockState AIR = Blocks.AIR.defaultBlockState();

    /**
     * These are assigned again in startServer before each test, so a test only sees the server and
     * levels started for it.
     */
    MinecraftServer server;
    ServerLevel overworld;
    ServerLevel nether;

    @BeforeAll
    static void startMod() throws Exception {
        GameHost.startFabric();
    }

    @BeforeEach
    void startServer() {
        server = GameHost.startServer();
        overworld = server.getLevel(Level.OVERWORLD);
        nether = server.getLevel(Level.NETHER);
    }

    @AfterEach
    void stopServer() {
        // Only the stop event is fired, which runs the mod's stop listeners. ShapeCacheTest shows
        // that this drops the cached shapes of every dimension, so no cache entry carries over
        // into the next test.
        LifecycleEvent.SERVER_STOPPED.invoker().stateChanged(server);
    }

    /** A one-cell horizontal portal in an obsidian ring. */
    static void horizontalPortal(ServerLevel level, BlockPos pos) {
        // The portal block is set directly instead of being lit, so no item or click is involved.
        frame(level, Set.of(pos), Direction.Axis.Y, OBSIDIAN);
        level.setBlock(pos, ModBlocks.HORIZONTAL_NETHER_PORTAL.get().defaultBlockState(), Block.UPDATE_ALL);
    }

    static InteractionResult click(Player player, ItemStack stack, BlockPos pos, Direction face) {
        // The item goes into the main hand first, because the listeners read it from the player
        // and not from the event arguments.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The stub invoker returns the first result that is not PASS. If every listener passes, it
        // returns PASS.
        return InteractionEvent.RIGHT_CLICK_BLOCK.invoker().click(player, InteractionHand.MAIN_HAND, pos, face);
    }

    static InteractionResult click(ServerLevel level, ItemStack stack, BlockPos pos, Direction face) {
        // A new ServerPlayer is made in the given level for each click. Tests that need changed
        // abilities, such as creative mode, pass their own player to the overload above.
        return click(new ServerPlayer(level), stack, pos, face);
    }

    static ItemStack flint() {
        // The stack starts undamaged, so tests can read getDamageValue to see whether the click
        // cost durability.
        return new ItemStack(Items.FLINT_AND_STEEL, 1);
    }

    static boolean cached(ServerLevel level, BlockPos origin) {
        // The current game time is passed so the cache can judge the entry's age. ShapeCacheTest
        // shows an entry is reused for 100 ticks and not after that.
        return PortalShapeCache.forLevel(level).get(origin, Direction.Axis.Y, level.getGameTime()).isPresent();
    }

    /** What a started mod holds: its block and POI type, and its three listeners at work. */
    static void assertStarted() {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("customnetherportals", "horizontal_nether_portal"));
        // The block is looked up by its registry name rather than through ModBlocks, so this
        // proves it is registered as customnetherportals:horizontal_nether_portal.
        Block block = BuiltInRegistries.BLOCK.get(key).orElseThrow().value();
        // The POI type must match every possible state of the block, so a portal cell is recorded
        // whatever its LIT or other property values.
        assertEquals(Set.copyOf(block.getStateDefinition().getPossibleStates()),
                BuiltInRegistries.POINT_OF_INTEREST_TYPE.get(ModPois.HORIZONTAL_NETHER_PORTAL).orElseThrow().value().matchingStates());

        MinecraftServer server = GameHost.startServer();
        ServerLevel level = server.getLevel(Level.OVERWORLD);
        BlockPos inside = new BlockPos(0, 64, 0);
        frame(level, Set.of(inside), Direction.Axis.Y, OBSIDIAN);
        // Clicking the top face of the floor under the one-cell ring must return SUCCESS, which
        // shows the ignition listener took the click.
        assertEquals(InteractionResult.SUCCESS, click(level, flint(), inside.below(), Direction.UP));
        assertTrue(level.getBlockState(inside).is(block));
        // A successful light also stores the shape in the cache.
        assertTrue(cached(level, inside));
        // The event only reports a break beside the cell; the break listener must react by
        // dropping the shape.
        BlockEvent.BREAK.invoker().breakBlock(level, inside.west(), OBSIDIAN, null, null);
        assertFalse(cached(level, inside));
        // The ring block was never removed, so the frame is still whole and this click can cache
        // the shape again before the stop event is tested. Its result is not checked.
        click(level, flint(), inside.below(), Direction.UP);
        LifecycleEvent.SERVER_STOPPED.invoker().stateChanged(server);
        // One server-stopped event must leave the cache empty again.
        assertFalse(cached(level, inside));
    }
}
