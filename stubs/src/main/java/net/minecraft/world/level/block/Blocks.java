// Stand-in for Minecraft's Blocks: the few blocks the mod reads, and stone for other frames.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", Block::new);
    public static final Block STONE = register("stone", Block::new);
    public static final Block OBSIDIAN = register("obsidian", Block::new);
    /**
     * Fire and soul fire are plain blocks here, while the game makes them FireBlock and
     * SoulFireBlock.
     */
    public static final Block FIRE = register("fire", Block::new);
    public static final Block SOUL_FIRE = register("soul_fire", Block::new);
    public static final Block NETHER_PORTAL = register("nether_portal", NetherPortalBlock::new);

    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        Block block = factory.apply(BlockBehaviour.Properties.of().setId(key));
        BuiltInRegistries.BLOCK.register(key, block);
        return block;
    }
}
