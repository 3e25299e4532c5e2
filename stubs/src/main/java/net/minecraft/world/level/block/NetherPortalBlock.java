// Stand-in for Minecraft's NetherPortalBlock: its axis, its plain frame rule and the game's own destination.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.portal.PortalForcer;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps Portal's default NONE local transition, while the game's nether portal answers CONFUSION.
 */
public class NetherPortalBlock extends Block implements Portal {
    public static final Property<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    public NetherPortalBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS);
    }

    /** A neighbour in the portal's plane that is neither portal nor obsidian breaks it. */
    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess tickAccess, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        Direction.Axis axis = direction.getAxis();
        boolean inPlane = axis == state.getValue(AXIS) || axis == Direction.Axis.Y;
        return inPlane && !neighborState.is(this) && !neighborState.is(Blocks.OBSIDIAN) ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean isInside) {
        if (entity.canUsePortal(false)) entity.setAsInsidePortal(this, pos);
    }

    @Override
    public int getPortalTransitionTime(ServerLevel level, Entity entity) {
        return entity instanceof Player player ? (player.getAbilities().instabuild ? 1 : 80) : 0;
    }

    /** The other dimension at the scaled position: the nearest portal there, else a new one. */
    @Override
    public TeleportTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos) {
        boolean toNether = level.dimension() != Level.NETHER;
        ServerLevel destination = level.getServer().getLevel(toNether ? Level.NETHER : Level.OVERWORLD);
        if (destination == null) return null;
        // The scale is fixed here, while the game derives it from the two dimensions' coordinate
        // scales and clamps the target inside the world border.
        double scale = toNether ? 0.125 : 8.0;
        BlockPos target = BlockPos.containing(pos.getX() * scale, pos.getY(), pos.getZ() * scale);
        PortalForcer forcer = destination.getPortalForcer();
        BlockPos exit = forcer.findClosestPortalPosition(target, toNether, destination.getWorldBorder())
                .or(() -> forcer.createPortal(target, level.getBlockState(pos).getValue(AXIS)).map(rectangle -> rectangle.minCorner))
                .orElse(target);
        // The game's transition plays the portal sound and places a portal ticket afterwards; here
        // nothing runs after the teleport.
        return new TeleportTransition(destination, Vec3.atBottomCenterOf(exit), entity.getDeltaMovement(), entity.getYRot(), entity.getXRot(), TeleportTransition.DO_NOTHING);
    }
}
