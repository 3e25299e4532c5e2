/*
 * Defines a flat, lit, unbreakable portal block that entities fall through and that sends them
 * between the Overworld and the Nether. Standing in it registers the entity with the portal
 * system, which then reads the transition time and calls getPortalDestination. That method scales
 * the position, loads POI data, and reuses a nearby portal of either kind via PortalTeleporter, or
 * has the destination's portal forcer build one. updateShape removes the block when a side
 * neighbour is not obsidian or a portal, and animateTick adds client-side sound and particles.
 */
package net.drameto.customnetherportals.portal.block;

import static net.drameto.customnetherportals.portal.PortalConstants.NETHER_SCALE;
import static net.drameto.customnetherportals.portal.PortalConstants.SEARCH_RADIUS;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.portal.PortalForcer;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.drameto.customnetherportals.portal.teleport.PortalTeleporter;

public class HorizontalNetherPortalBlock extends Block implements Portal {
    /**
     * Drives the light level: 11 when true, 0 when false; new blocks start lit.
     */
    public static final BooleanProperty LIT = BooleanProperty.create("lit");
    // Thin layer in the middle of the block (Y from 6 to 10)
    private static final VoxelShape SHAPE = Block.box(0, 6, 0, 16, 10, 16);
    // Thin layer (Y from 9 to 10)
    private static final VoxelShape COLLISION_SHAPE = Block.box(0, 9, 0, 16, 10, 16);

    public HorizontalNetherPortalBlock() {
        // Negative strength makes the block unbreakable by mining, PushReaction.BLOCK stops
        // pistons from moving it, and it has no loot table.
        super(BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("customnetherportals", "horizontal_nether_portal")))
                .strength(-1.0F)
                .lightLevel(state -> state.getValue(LIT) ? 11 : 0)
                .sound(SoundType.GLASS)
                .pushReaction(PushReaction.BLOCK)
                .noLootTable()
        );
        registerDefaultState(this.stateDefinition.any().setValue(LIT, true));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Used for the outline and targeting only; collision is handled separately and is empty.
        return SHAPE;
    }

    @Override
    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Player falls through the block (no collision)
        return Shapes.empty();
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader levelReader, ScheduledTickAccess tickAccess, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        // If a horizontal neighbor is neither a frame block nor a portal, we break it.
        if (direction.getAxis().isHorizontal() &&
                !neighborState.is(Blocks.OBSIDIAN) &&
                !neighborState.is(Blocks.NETHER_PORTAL) &&
                !neighborState.is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get())) {

            if (levelReader instanceof Level lvl && !lvl.isClientSide()) {
                 lvl.levelEvent(2001, pos, Block.getId(state));
            }
            // Turning into air updates the adjacent portal blocks. Their own check then sees air
            // and breaks them too, so one bad neighbour clears the whole connected sheet.
            return Blocks.AIR.defaultBlockState();
        }
        // Accepted neighbours fall back to the default Block behaviour.
        return super.updateShape(state, levelReader, tickAccess, pos, direction, neighborPos, neighborState, random);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
        // Returns an empty list, so breaking the portal never drops items.
        return List.of();
    }

    // === VISUAL EFFECTS (Client-side) ===
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // About one call in 100 plays the ambient sound at volume 0.5 with a pitch from 0.8 to
        // 1.2, heard only by this client.
        if (random.nextInt(100) == 0) {
            level.playLocalSound(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, SoundEvents.PORTAL_AMBIENT, SoundSource.BLOCKS, 0.5F, random.nextFloat() * 0.4F + 0.8F, false);
        }

        // Portal particles around the middle of the block
        for(int i = 0; i < 4; ++i) {
            double px = pos.getX() + random.nextDouble();
            // Y stays within 0.05 of the block's middle, inside the 6-to-10 outline, while X and Z
            // spread over the whole block.
            double py = pos.getY() + 0.5D + (random.nextDouble() - 0.5D) * 0.1D;
            double pz = pos.getZ() + random.nextDouble();
            level.addParticle(ParticleTypes.PORTAL, px, py, pz, 0.0D, 0.0D, 0.0D);
        }
    }

    // === PORTAL MECHANICS ===
    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effectApplier, boolean isInside) {
        // setAsInsidePortal records this block and position on the entity, which is how the portal
        // system comes to call the methods below; canUsePortal(false) excludes entities that may
        // not travel.
        if (entity.canUsePortal(false)) {
            entity.setAsInsidePortal(this, pos);
        }
    }

    @Override
    public Transition getLocalTransition() {
        return Transition.CONFUSION;
    }

    @Override
    public TeleportTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos) {
        // Any non-Nether dimension, the End included, sends the entity to the Nether.
        ResourceKey<Level> destKey = level.dimension() == Level.NETHER ? Level.OVERWORLD : Level.NETHER;
        ServerLevel destination = level.getServer().getLevel(destKey);

        // If the destination dimension is missing, the entity stays in this level, one block above
        // the portal's center, with its velocity unchanged. A portal at (10, 64, 10) yields (10.5,
        // 65.5, 10.5).
        if (destination == null) {
            return new TeleportTransition(level, Vec3.atCenterOf(pos).add(0, 1.0, 0), entity.getDeltaMovement(), entity.getYRot(), entity.getXRot(), TeleportTransition.DO_NOTHING);
        }

        // Calculate scaled position for interdimensional travel (8x scale)
        double scale = level.dimension() == Level.NETHER ? NETHER_SCALE : 1.0 / NETHER_SCALE;
        // Only X and Z are scaled. Going to the Nether, x = 100 becomes 12.5 and floors to block
        // 12, while Y keeps its value.
        BlockPos scaledPos = BlockPos.containing(pos.getX() * scale, pos.getY(), pos.getZ() * scale);

        // Integer division shrinks the radius toward the Nether by the same factor as the
        // coordinates, so both directions cover the same ground.
        int scanRadius = destKey == Level.NETHER ? SEARCH_RADIUS / NETHER_SCALE : SEARCH_RADIUS;

        // Ensure POI chunks are scanned and preloaded (critical for cross-dimension search)
        destination.getPoiManager().ensureLoadedAndValid(destination, scaledPos, scanRadius);

        // Find closest compatible portal (Vanilla or Custom)
        Optional<BlockPos> bestExit = PortalTeleporter.findClosestPortalOfAnyType(destination, scaledPos, scanRadius)
                .filter(destination.getWorldBorder()::isWithinBounds);

        if (bestExit.isPresent()) {
            BlockPos exitPos = bestExit.get();
            BlockState exitState = destination.getBlockState(exitPos);
            // If the target is a HORIZONTAL portal, we are centered in X/Z
            // and placed at the bottom of the portal block.
            if (exitState.is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get())) {
                // Keep the horizontal entry velocity, drop the vertical one
                return new TeleportTransition(destination, Vec3.atBottomCenterOf(exitPos), new Vec3(entity.getDeltaMovement().x, 0, entity.getDeltaMovement().z), entity.getYRot(), entity.getXRot(), TeleportTransition.DO_NOTHING);
            } else {
                // For vertical portals, the same transition with vertical velocity set to 0
                return new TeleportTransition(destination, Vec3.atBottomCenterOf(exitPos), new Vec3(entity.getDeltaMovement().x, 0, entity.getDeltaMovement().z), entity.getYRot(), entity.getXRot(), TeleportTransition.DO_NOTHING);
            }
        } else {
            // If no portal exists, the portal forcer tries to build one.
            // If it fails, the entity spawns at exactly scaledPos.
            PortalForcer forcer = destination.getPortalForcer();
            // A new portal is built on the X axis, and the entity lands at the bottom center of
            // its minimum corner. If the forcer returns nothing, scaledPos itself is used.
            BlockPos createdPos = forcer.createPortal(scaledPos, Direction.Axis.X)
                    .map(result -> result.minCorner)
                    .orElse(scaledPos);

            // Unlike the found-portal case, the full velocity, including the vertical part, is
            // kept.
            return new TeleportTransition(destination, Vec3.atBottomCenterOf(createdPos), entity.getDeltaMovement(), entity.getYRot(), entity.getXRot(), TeleportTransition.DO_NOTHING);
        }
    }

    @Override
    public int getPortalTransitionTime(ServerLevel level, Entity entity) {
        // Creative-mode players (instabuild) teleport after 1 tick; every other entity must stay
        // for 80 ticks.
        return entity instanceof Player player && player.getAbilities().instabuild ? 1 : 80;
    }
}
