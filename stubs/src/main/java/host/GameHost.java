// Stand-in for the game and its loaders starting the mod: the example that plays the host's part.
package host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LifecycleEvent;

import net.drameto.customnetherportals.portal.block.ModBlocks;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

public final class GameHost {
    public static void main(String[] args) throws Exception {
        String loader = args.length > 0 ? args[0] : "fabric";
        if (loader.equals("neoforge")) startNeoForge(); else startFabric();
        System.out.println("Loaded customnetherportals through " + loader);

        MinecraftServer server = startServer();
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        BlockPos inside = new BlockPos(800, 64, 0);
        Set<BlockPos> opening = frame(overworld, rect(inside, Direction.Axis.Y, 2, 2), Direction.Axis.Y, Blocks.OBSIDIAN.defaultBlockState());
        opening.forEach(pos -> overworld.setBlock(pos.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL));
        ServerPlayer player = new ServerPlayer(overworld);
        ItemStack flintAndSteel = new ItemStack(Items.FLINT_AND_STEEL, 1);
        player.setItemInHand(InteractionHand.MAIN_HAND, flintAndSteel);

        InteractionResult result = InteractionEvent.RIGHT_CLICK_BLOCK.invoker()
                .click(player, InteractionHand.MAIN_HAND, inside.below(), Direction.UP);
        System.out.println("Right-click on the floor of a flat ring: " + result + ", "
                + count(overworld, opening, ModBlocks.HORIZONTAL_NETHER_PORTAL.get()) + " horizontal portal blocks, flint and steel worn "
                + flintAndSteel.getDamageValue() + "/" + Items.FLINT_AND_STEEL.getMaxDamage());

        player.setPos(Vec3.atCenterOf(inside));
        int ticks = 0;
        while (player.level() == overworld && ticks < 200) {
            overworld.tickTime();
            player.tick();
            ticks++;
        }
        System.out.println("After " + ticks + " ticks in the portal the player is in "
                + player.level().dimension().location() + " at " + player.position());

        BlockPos frame = inside.west();
        BlockEvent.BREAK.invoker().breakBlock(overworld, frame, overworld.getBlockState(frame), player, null);
        overworld.setBlock(frame, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        System.out.println("After breaking the frame block at " + frame + ": "
                + count(overworld, opening, ModBlocks.HORIZONTAL_NETHER_PORTAL.get()) + " horizontal portal blocks remain");

        LifecycleEvent.SERVER_STOPPED.invoker().stateChanged(server);
        System.out.println("Server stopped");
    }

    /** Fabric Loader's part: the main and then the client entrypoints that fabric.mod.json names. */
    public static void startFabric() throws Exception {
        JsonObject entrypoints = MixinAgent.fabricModJson().getAsJsonObject("entrypoints");
        // Fabric Loader also accepts an entrypoint written as an object with a value field;
        // getAsString here reads only plain string entries.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        // Fabric Loader runs client entrypoints only in a client environment; this host runs them
        // after the main ones in every run.
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
    }

    /**
     * NeoForge's part: each class annotated {@code @Mod} with the mod id of neoforge.mods.toml is
     * constructed with the mod event bus. Class files are read first, so no mixin class is loaded.
     */
    public static void startNeoForge() throws Exception {
        Path toml = Path.of(ClassLoader.getSystemResource("META-INF/neoforge.mods.toml").toURI());
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(toml));
        // Only the first modId in the file is read, though neoforge.mods.toml can declare several
        // mods.
        modId.find();
        Path root = toml.getParent().getParent();
        IEventBus modBus = BusBuilder.builder().build();
        List<Path> classFiles;
        try (Stream<Path> files = Files.walk(root)) {
            classFiles = files.filter(p -> p.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : classFiles) {
            if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/Mod;")) continue;
            String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
            Class<?> type = Class.forName(name);
            Mod mod = type.getAnnotation(Mod.class);
            // NeoForge also builds mods whose constructors take the mod container or the dist, in
            // any order; here only a constructor taking just the event bus is used.
            if (mod != null && mod.value().equals(modId.group(1))) type.getConstructor(IEventBus.class).newInstance(modBus);
        }
    }

    /** A server with an Overworld and a Nether. */
    public static MinecraftServer startServer() {
        MinecraftServer server = new MinecraftServer();
        server.createLevel(Level.OVERWORLD, -64, 319);
        server.createLevel(Level.NETHER, 0, 255);
        return server;
    }

    /** The cells of a width × height rectangle in the plane of {@code axis}, from its lowest corner. */
    public static Set<BlockPos> rect(BlockPos corner, Direction.Axis axis, int width, int height) {
        Set<BlockPos> cells = new HashSet<>();
        for (int a = 0; a < width; a++) {
            for (int b = 0; b < height; b++) {
                cells.add(switch (axis) {
                    case X -> corner.offset(a, b, 0);
                    case Z -> corner.offset(0, b, a);
                    case Y -> corner.offset(a, 0, b);
                });
            }
        }
        return cells;
    }

    /** Surrounds the cells with {@code frame} in the plane of {@code axis}, corners left out. */
    public static Set<BlockPos> frame(ServerLevel level, Set<BlockPos> cells, Direction.Axis axis, BlockState frame) {
        // A standing portal on the X axis faces Z, and one on the Z axis faces X.
        Direction.Axis normal = axis == Direction.Axis.X ? Direction.Axis.Z : axis == Direction.Axis.Z ? Direction.Axis.X : axis;
        for (BlockPos cell : cells) {
            for (Direction direction : Direction.values()) {
                BlockPos next = cell.relative(direction);
                if (direction.getAxis() != normal && !cells.contains(next)) level.setBlock(next, frame, Block.UPDATE_ALL);
            }
        }
        return cells;
    }

    /** How many of the cells hold the block. */
    public static long count(ServerLevel level, Set<BlockPos> cells, Block block) {
        return cells.stream().filter(pos -> level.getBlockState(pos).is(block)).count();
    }
}
