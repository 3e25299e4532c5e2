// Stand-in for the game and its loaders starting the mod: the example that plays the host's part.
package host;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
        flatRing(overworld, inside, 2, 2);
        ServerPlayer player = new ServerPlayer(overworld);
        ItemStack flintAndSteel = new ItemStack(Items.FLINT_AND_STEEL, 1);
        player.setItemInHand(InteractionHand.MAIN_HAND, flintAndSteel);

        InteractionResult result = InteractionEvent.RIGHT_CLICK_BLOCK.invoker()
                .click(player, InteractionHand.MAIN_HAND, inside.below(), Direction.UP);
        System.out.println("Right-click on the floor of a flat ring: " + result + ", "
                + count(overworld, inside, 2, ModBlocks.HORIZONTAL_NETHER_PORTAL.get()) + " horizontal portal blocks, flint and steel worn "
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
                + count(overworld, inside, 2, ModBlocks.HORIZONTAL_NETHER_PORTAL.get()) + " horizontal portal blocks remain");

        LifecycleEvent.SERVER_STOPPED.invoker().stateChanged(server);
        System.out.println("Server stopped");
    }

    /** Fabric Loader's part: the main and then the client entrypoints that fabric.mod.json names. */
    public static void startFabric() throws Exception {
        JsonObject entrypoints;
        try (Reader in = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitialize();
        }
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

    /**
     * A flat obsidian ring (no corners) around a width × depth opening whose lowest corner is
     * {@code inside}, with a stone floor under the opening.
     */
    public static void flatRing(ServerLevel level, BlockPos inside, int width, int depth) {
        for (int dx = -1; dx <= width; dx++) {
            for (int dz = -1; dz <= depth; dz++) {
                boolean xIn = dx >= 0 && dx < width, zIn = dz >= 0 && dz < depth;
                if (xIn && zIn) level.setBlock(inside.offset(dx, -1, dz), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
                else if (xIn || zIn) level.setBlock(inside.offset(dx, 0, dz), Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    /** How many blocks of one kind lie within {@code radius} of {@code center} on its layer. */
    public static int count(ServerLevel level, BlockPos center, int radius, Block block) {
        int found = 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                if (level.getBlockState(center.offset(dx, 0, dz)).is(block)) found++;
            }
        }
        return found;
    }
}
