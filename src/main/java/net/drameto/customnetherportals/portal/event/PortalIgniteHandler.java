/*
 * Lights portals when a player on the server right-clicks a block with flint and steel or a fire
 * charge, and keeps the shape cache in step with block breaks and server shutdown. The click
 * handler picks an interior cell and tries candidate axes in an order set by the clicked face. For
 * the first axis whose frame is detected, it fills every portal cell, consumes the item and plays
 * the ignition sound. On the server, detection goes through the per-dimension cache. Breaking
 * obsidian or a portal block invalidates cached shapes around it, and stopping the server empties
 * all caches.
 */
package net.drameto.customnetherportals.portal.event;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.utils.value.IntValue;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.drameto.customnetherportals.portal.block.HorizontalNetherPortalBlock;
import net.drameto.customnetherportals.portal.block.ModBlocks;
import net.drameto.customnetherportals.portal.cache.PortalShapeCache;
import net.drameto.customnetherportals.portal.shape.NetherPortalShape;
import net.drameto.customnetherportals.portal.shape.PortalShapeDetector;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PortalIgniteHandler {

    private static final Logger LOGGER = LoggerFactory.getLogger("CustomNetherPortals");

    private PortalIgniteHandler() {
    }

    /**
     * Register all Architectury event listeners. Called once during common init.
     */
    public static void register() {

        InteractionEvent.RIGHT_CLICK_BLOCK.register(PortalIgniteHandler::onRightClickBlock);

        BlockEvent.BREAK.register(PortalIgniteHandler::onBlockBreak);

        // Caches are held in a static map keyed only by dimension, so without this clear, shapes
        // from one server session would remain for the next.
        LifecycleEvent.SERVER_STOPPED.register(server -> PortalShapeCache.clearAll());
    }

    private static InteractionResult onRightClickBlock(
            Player player,
            InteractionHand hand,
            BlockPos clickedPos,
            Direction face) {

        ItemStack stack = player.getItemInHand(hand);

        // Client clicks pass straight through, so detection, block placement and item use happen
        // only on the server.
        if (player.level().isClientSide())
            return InteractionResult.PASS;

        boolean isFlintAndSteel = stack.is(Items.FLINT_AND_STEEL);
        boolean isFireCharge    = stack.is(Items.FIRE_CHARGE);

        if (!isFlintAndSteel && !isFireCharge)
            return InteractionResult.PASS;

        Level level = player.level();
        // The cell on the clicked face's side is the first interior candidate; clicking the top of
        // a block at y=64 tests the cell at y=65.
        BlockPos primaryAirPos = clickedPos.relative(face);

        // ── Standard attempt: check all axes in face-priority order ─────────
        if (isIgnitionInterior(level.getBlockState(primaryAirPos))) {

            Direction.Axis[] axesToCheck;

            if (face == Direction.UP || face == Direction.DOWN) {
                // Y face → horizontal portal preferred, walls as fallback.
                axesToCheck = new Direction.Axis[] {
                        Direction.Axis.Y,
                        Direction.Axis.X,
                        Direction.Axis.Z
                };

            } else if (face == Direction.NORTH || face == Direction.SOUTH) {
                // Z face → Z axis wall preferred, plain Y second.
                //          X is a fallback for corner hits that share the row.
                axesToCheck = new Direction.Axis[] {
                        Direction.Axis.Z,
                        Direction.Axis.Y,
                        Direction.Axis.X
                };

            } else {
                // X face → X axis wall preferred, plain Y second.
                //          Z is a fallback for corner hits.
                axesToCheck = new Direction.Axis[] {
                        Direction.Axis.X,
                        Direction.Axis.Y,
                        Direction.Axis.Z
                };
            }

            // The first axis with a detected frame wins, and the remaining axes are not tried.
            for (Direction.Axis axis : axesToCheck) {
                Optional<NetherPortalShape> shapeOpt = tryDetect(level, primaryAirPos, axis);
                if (shapeOpt.isPresent()) {
                    ignite(level, shapeOpt.get(), axis, player, hand, stack, isFlintAndSteel, primaryAirPos);
                    return InteractionResult.SUCCESS;
                }
            }
        }

        // The clicked spot is obsidian itself; try to find a Y frame nearby.
        if ((face == Direction.UP || face == Direction.DOWN) && level.getBlockState(clickedPos).is(Blocks.OBSIDIAN)) {
            // Check four horizontal directions for an air/fire interior cell.
            BlockPos horizInterior = findHorizontalInterior(level, clickedPos);
            // horizInterior is null when no neighbour lies inside a Y frame; otherwise detection
            // runs again to obtain the shape for that cell.
            if (horizInterior != null) {
                Optional<NetherPortalShape> shapeOpt = tryDetect(level, horizInterior, Direction.Axis.Y);
                if (shapeOpt.isPresent()) {
                    ignite(level, shapeOpt.get(), Direction.Axis.Y, player, hand, stack, isFlintAndSteel, horizInterior);
                    return InteractionResult.SUCCESS;
                }
            }
        }

        return InteractionResult.PASS;
    }

    // ── Helpers ─────────────────────────────────────────────────────────────

    private static Optional<NetherPortalShape> tryDetect(Level level, BlockPos airPos, Direction.Axis axis) {
        // Client levels, and any level that is not a ServerLevel, bypass the cache and always run
        // full detection.
        if (level.isClientSide() || !(level instanceof ServerLevel serverLevel)) {
            return PortalShapeDetector.detect(level, airPos, axis);
        }

        PortalShapeCache cache = PortalShapeCache.forLevel(serverLevel);
        long tick = serverLevel.getGameTime();

        // A hit may come from any indexed cell of a stored shape, not only from its origin.
        Optional<NetherPortalShape> cached = cache.get(airPos, axis, tick);
        if (cached.isPresent()) {
            return cached;
        }

        Optional<NetherPortalShape> detected = PortalShapeDetector.detect(level, airPos, axis);

        // The shape is stored under its origin rather than airPos, so airPos is found later only
        // if it is the origin or one of the portal blocks.
        detected.ifPresent(shape -> cache.put(shape.origin(), axis, shape, tick));
        return detected;
    }

    /**
     * Find an air/fire interior cell by checking the four horizontal neighbours of
     * an obsidian position. Used when the player right-clicks an obsidian block
     * on the top or bottom face of a Y frame. Only a cell that a Y frame encloses counts.
     */
    @Nullable
    private static BlockPos findHorizontalInterior(Level level, BlockPos obsidianPos) {
        for (Direction dir : new Direction[] {
                Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST
        }) {
            // On the server, each neighbour goes through cached detection, so a successful
            // candidate leaves its shape in the cache.
            BlockPos candidate = obsidianPos.relative(dir).immutable();
            if (isIgnitionInterior(level.getBlockState(candidate))
                    && tryDetect(level, candidate, Direction.Axis.Y).isPresent()) {
                return candidate;
            }
        }
        return null;
    }

    private static boolean isIgnitionInterior(BlockState state) {
        // Existing fire and portal blocks count as interior, so an already lit or burning frame is
        // accepted for ignition again.
        return state.isAir()
                || state.is(Blocks.FIRE)
                || state.is(Blocks.SOUL_FIRE)
                || state.is(Blocks.NETHER_PORTAL)
                || state.is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get());
    }

    private static void ignite(
            Level level,
            NetherPortalShape shape,
            Direction.Axis axis,
            Player player,
            InteractionHand hand,
            ItemStack stack,
            boolean isFlintAndSteel,
            BlockPos soundPos) {

        // Horizontal shapes use the mod's block with LIT set, while vertical shapes use the
        // vanilla portal; HORIZONTAL_AXIS accepts only X or Z, so axis must be one of those on
        // this branch.
        if (shape.isHorizontal()) {
            BlockState hPortal = ModBlocks.HORIZONTAL_NETHER_PORTAL.get()
                    .defaultBlockState()
                    .setValue(HorizontalNetherPortalBlock.LIT, true);
            // Each placement uses UPDATE_ALL, so neighbours receive updates as every cell is set.
            shape.portalBlocks().forEach(pos -> level.setBlock(pos, hPortal, Block.UPDATE_ALL));
        } else {
            BlockState vPortal = Blocks.NETHER_PORTAL
                    .defaultBlockState()
                    .setValue(BlockStateProperties.HORIZONTAL_AXIS, axis);
            shape.portalBlocks().forEach(pos -> level.setBlock(pos, vPortal, Block.UPDATE_ALL));
        }

        consumeItem(player, hand, stack, isFlintAndSteel);
        // A null player makes the sound audible to everyone nearby, including the igniter; the
        // pitch is 0.8 plus up to 0.4, so it ranges from 0.8 to just under 1.2.
        level.playSound(null, soundPos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1.0F,
                level.getRandom().nextFloat() * 0.4F + 0.8F);
    }

    private static void consumeItem(Player player, InteractionHand hand, ItemStack stack, boolean isFlintAndSteel) {
        // Creative players keep the item untouched.
        if (player.isCreative())
            return;

        if (isFlintAndSteel) {
            // Flint and steel loses one durability point from the slot matching the hand used,
            // while a fire charge is used up one at a time.
            stack.hurtAndBreak(
                    1,
                    player,
                    hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        } else {
            stack.shrink(1);
        }
    }

    private static EventResult onBlockBreak(
            Level level,
            BlockPos pos,
            BlockState state,
            ServerPlayer player,
            @Nullable IntValue xp) {

        // Only server-side breaks of obsidian or portal blocks invalidate shapes, and only those
        // whose origin is within 24 blocks of the broken position.
        if (!level.isClientSide() && level instanceof ServerLevel sl) {
            if (state.is(Blocks.OBSIDIAN)
                    || state.is(Blocks.NETHER_PORTAL)
                    || state.is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get())) {
                PortalShapeCache.forLevel(sl).invalidateNear(pos);
            }
        }
        // The handler always returns pass, so the break itself is never cancelled here.
        return EventResult.pass();
    }
}
