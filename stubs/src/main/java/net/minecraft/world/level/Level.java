// Stand-in for Minecraft's Level: blocks in a map, block updates as the game does them, game time.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final ResourceKey<Level> dimension;
    private final int minY;
    private final int maxY;
    private final RandomSource random = RandomSource.create();
    private final WorldBorder worldBorder = new WorldBorder();
    private long gameTime;

    protected Level(ResourceKey<Level> dimension, int minY, int maxY) {
        this.dimension = dimension;
        this.minY = minY;
        this.maxY = maxY;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public int getMinY() { return minY; }
    public int getMaxY() { return maxY; }
    public RandomSource getRandom() { return random; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public long getGameTime() { return gameTime; }

    /** The host advances the game time by one tick. */
    public void tickTime() {
        gameTime++;
    }

    /** Only server levels exist here. */
    public boolean isClientSide() {
        return false;
    }

    /**
     * Only the height range is checked here; the game also needs the chunk at pos to be loaded.
     */
    public boolean isLoaded(BlockPos pos) {
        return pos.getY() >= minY && pos.getY() <= maxY;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Stores the state; with {@link Block#UPDATE_NEIGHBORS} tells the six neighbours, and unless
     * {@link Block#UPDATE_KNOWN_SHAPE} is set asks each of them for its shape update.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        // Unlike the game, a position outside the height range is still stored and reported as
        // changed.
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos.immutable(), state);
        onBlockStateChange(pos, old, state);

        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = pos.relative(direction);
                getBlockState(neighbor).handleNeighborChanged(this, neighbor, state.getBlock(), null, false);
            }
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbor = pos.relative(direction);
                BlockState neighborState = getBlockState(neighbor);
                BlockState updated = neighborState.updateShape(this, this, neighbor, direction.getOpposite(), pos, getBlockState(pos), random);
                // A shape change re-enters setBlock with the same flags and no depth limit, while
                // the game counts its recursion down from 512.
                if (updated != neighborState) setBlock(neighbor, updated, flags);
            }
        }
        return true;
    }

    protected void onBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {
    }

    // Sound, particles and level events show nothing here.
    public void levelEvent(int type, BlockPos pos, int data) {
    }

    public void playSound(@Nullable Player player, BlockPos pos, Identifier sound, SoundSource source, float volume, float pitch) {
    }

    public void playLocalSound(double x, double y, double z, Identifier sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    public void addParticle(Identifier particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }
}
