/*
 * Tests the mod's horizontal portal block: how it breaks with its ring, its collision shape and
 * drops, and where getPortalDestination sends an entity. ENTRANCE at x 800 in the overworld
 * corresponds to SCALED at x 100 in the nether at the usual one-to-eight scale. The destination
 * cases place portals at or near these two points and compare the resulting position as text.
 */
package net.drameto.customnetherportals;

import static host.GameHost.count;
import static host.GameHost.frame;
import static host.GameHost.rect;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.drameto.customnetherportals.portal.block.HorizontalNetherPortalBlock;
import net.drameto.customnetherportals.portal.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class HorizontalPortalTest extends GameTest {
    private static final BlockPos ENTRANCE = new BlockPos(800, 64, 0);
    private static final BlockPos SCALED = new BlockPos(100, 64, 0);

    private static HorizontalNetherPortalBlock block() {
        return ModBlocks.HORIZONTAL_NETHER_PORTAL.get();
    }

    /**
     * This asks the block for a destination directly, without ticking the entity, and returns the
     * planned transition.
     */
    private static TeleportTransition travel(ServerLevel from, BlockPos pos) {
        Entity entity = new Entity(from);
        // The motion is downward and sideways. A trip onto a horizontal exit keeps x and z but
        // zeroes y, as the player test shows, while a trip that builds a vanilla portal keeps y at
        // -0.5.
        entity.setDeltaMovement(new Vec3(0.2, -0.5, 0.1));
        return block().getPortalDestination(from, entity, pos);
    }

    @Test
    void itBreaksWithItsRingButNotFromAboveOrBelow() {
        BlockPos corner = new BlockPos(0, 64, 0);
        Set<BlockPos> inside = frame(overworld, rect(corner, Direction.Axis.Y, 2, 2), Direction.Axis.Y, OBSIDIAN);
        click(overworld, flint(), corner.below(), Direction.UP);
        // Blocks above and below the flat ring are not part of it, so changing them must leave all
        // four cells lit.
        overworld.setBlock(corner.above(), STONE, Block.UPDATE_ALL);
        overworld.setBlock(corner.below(), AIR, Block.UPDATE_ALL);
        assertEquals(4, count(overworld, inside, block()));
        // Replacing a ring block at the side removes every cell of the portal.
        overworld.setBlock(corner.west(), STONE, Block.UPDATE_ALL);
        assertEquals(0, count(overworld, inside, block()));

        // The portal has no collision shape and drops nothing. Null is accepted for both the
        // collision context and the loot parameters here.
        assertTrue(block().getCollisionShape(block().defaultBlockState(), overworld, corner, null).isEmpty());
        assertTrue(block().getDrops(block().defaultBlockState(), null).isEmpty());
    }

    @Test
    void aPlayerInsideTravelsToTheNearestPortalInTheNether() {
        horizontalPortal(overworld, ENTRANCE);
        horizontalPortal(nether, SCALED);
        ServerPlayer player = new ServerPlayer(overworld);
        player.setPos(Vec3.atCenterOf(ENTRANCE));
        player.setDeltaMovement(new Vec3(0.2, -0.5, 0.1));
        // Ticks 1 to 79 leave the player in the overworld; the 80th tick moves it to the nether.
        for (int tick = 1; tick < 80; tick++) player.tick();
        assertSame(overworld, player.level());
        player.tick();
        assertSame(nether, player.level());
        // The player arrives at the bottom centre of the nether portal cell at SCALED, 100.5 64.0
        // 0.5.
        assertEquals("(100.5, 64.0, 0.5)", player.position().toString());
        // The horizontal parts of the motion survive the trip and the downward -0.5 becomes 0.
        assertEquals("(0.2, 0.0, 0.1)", player.getDeltaMovement().toString());

        // With instabuild set, the player needs only one tick to pass through.
        player.getAbilities().instabuild = true;
        assertEquals(1, block().getPortalTransitionTime(nether, player));
    }

    @Test
    void fromTheNetherTheScaleIsTimesEight() {
        horizontalPortal(overworld, ENTRANCE);
        // Coming from the nether, x 100 times 8 gives 800, where the overworld portal is.
        assertEquals("(800.5, 64.0, 0.5)", travel(nether, SCALED).position().toString());
    }

    @Test
    void aHorizontalExitIsPreferredOverANearerVanillaOne() {
        // A vanilla portal at SCALED itself and a horizontal one ten blocks east: the trip still
        // ends at x 110.5, on the horizontal one.
        nether.getPortalForcer().createPortal(SCALED, Direction.Axis.X);
        horizontalPortal(nether, SCALED.offset(10, 0, 0));
        assertEquals("(110.5, 64.0, 0.5)", travel(overworld, ENTRANCE).position().toString());
    }

    @Test
    void aNetherPortalBeyondSixteenBlocksIsNotUsed() {
        horizontalPortal(nether, SCALED.offset(20, 0, 0));
        // Twenty blocks is past the 16-block search, so the entity lands on the scaled point
        // itself.
        assertEquals("(100.5, 64.0, 0.5)", travel(overworld, ENTRANCE).position().toString());
    }

    @Test
    void withNoExitInsideTheBorderAPortalIsBuilt() {
        nether.getWorldBorder().setSize(100);
        // The horizontal portal at x 60 is not used as an exit. Instead a vanilla nether portal is
        // built at SCALED, the entity lands on it, and its -0.5 fall is kept.
        horizontalPortal(nether, new BlockPos(60, 64, 0));
        TeleportTransition transition = travel(overworld, ENTRANCE);
        assertEquals("(100.5, 64.0, 0.5)", transition.position().toString());
        assertEquals(-0.5, transition.deltaMovement().y);
        assertTrue(nether.getBlockState(SCALED).is(Blocks.NETHER_PORTAL));
    }

    @Test
    void withNoNetherTheEntityStaysAboveThePortal() {
        MinecraftServer alone = new MinecraftServer();
        // This server has only an overworld, so there is no nether to travel to.
        ServerLevel level = alone.createLevel(Level.OVERWORLD, -64, 319);
        TeleportTransition transition = travel(level, ENTRANCE);
        assertSame(level, transition.newLevel());
        // The entity stays in its level, raised 1.5 above the portal block: 64 plus 1.5 gives
        // 65.5.
        assertEquals("(800.5, 65.5, 0.5)", transition.position().toString());
    }
}
