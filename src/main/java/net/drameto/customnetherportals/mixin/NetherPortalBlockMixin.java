/*
 * Redirects vanilla Nether portal travel through the same closest-portal search the horizontal
 * portal uses, and stops vanilla portals breaking next to obsidian or either portal block.
 * onGetPortalDestination scales the position into the other dimension, loads POI data around it,
 * and cancels vanilla only when a portal of either type is found inside the world border. In every
 * other case vanilla's own destination logic runs. onUpdateShape cancels vanilla shape updates for
 * frame and portal neighbours, keeping the state unchanged.
 */
package net.drameto.customnetherportals.mixin;

import static net.drameto.customnetherportals.portal.PortalConstants.NETHER_SCALE;
import static net.drameto.customnetherportals.portal.PortalConstants.SEARCH_RADIUS;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;
import net.drameto.customnetherportals.portal.block.ModBlocks;
import net.drameto.customnetherportals.portal.teleport.PortalTeleporter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(NetherPortalBlock.class)
public abstract class NetherPortalBlockMixin {

    /**
     * Makes the vanilla portal follow the same link logic as ours.
     * Falls back to vanilla behaviour when no existing portal is found.
     */
    @Inject(method = "getPortalDestination", at = @At("HEAD"), cancellable = true)
    private void onGetPortalDestination(ServerLevel level, Entity entity, BlockPos pos, CallbackInfoReturnable<TeleportTransition> cir) {
        // The Overworld and the End both map to the Nether; only the Nether maps back to the
        // Overworld.
        ResourceKey<Level> destKey = level.dimension() == Level.NETHER ? Level.OVERWORLD : Level.NETHER;
        ServerLevel destination = level.getServer().getLevel(destKey);
        // Returning without setting a value lets the vanilla method run as usual.
        if (destination == null) return;

        double scale = level.dimension() == Level.NETHER ? NETHER_SCALE : 1.0 / NETHER_SCALE;
        // X and Z are scaled and Y is kept. BlockPos.containing floors, so with the 8x scale an
        // Overworld x of -20 gives -2.5 and lands on block -3.
        BlockPos scaledPos = BlockPos.containing(pos.getX() * scale, pos.getY(), pos.getZ() * scale);
        // 16 Nether blocks span the 128 Overworld blocks searched the other way.
        int scanRadius = destKey == Level.NETHER ? SEARCH_RADIUS / NETHER_SCALE : SEARCH_RADIUS;

        // Loads and validates POI data in the destination around the target before the search, so
        // portals in chunks not yet indexed can still be found.
        destination.getPoiManager().ensureLoadedAndValid(destination, scaledPos, scanRadius);

        // An exit outside the destination world border is discarded, as if no portal existed.
        Optional<BlockPos> bestExit = PortalTeleporter.findClosestPortalOfAnyType(destination, scaledPos, scanRadius)
                .filter(destination.getWorldBorder()::isWithinBounds);

        // With no portal found, vanilla continues and handles the destination itself.
        if (bestExit.isEmpty()) return;

        BlockPos exitPos = bestExit.get();
        BlockState exitState = destination.getBlockState(exitPos);
        boolean isHorizontal = exitState.is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get());

        // Both portal types place the entity at the bottom center of the exit block, dropping vertical velocity
        if (isHorizontal) {
             Vec3 spawnPos = Vec3.atBottomCenterOf(exitPos);
             // Yaw and pitch carry over, and DO_NOTHING runs no extra step after arrival.
             cir.setReturnValue(new TeleportTransition(destination, spawnPos, new Vec3(entity.getDeltaMovement().x, 0, entity.getDeltaMovement().z), entity.getYRot(), entity.getXRot(), TeleportTransition.DO_NOTHING));
        } else {
             Vec3 spawnPos = Vec3.atBottomCenterOf(exitPos);
             cir.setReturnValue(new TeleportTransition(destination, spawnPos, new Vec3(entity.getDeltaMovement().x, 0, entity.getDeltaMovement().z), entity.getYRot(), entity.getXRot(), TeleportTransition.DO_NOTHING));
        }
    }

    /**
     * Prevents vanilla portals from breaking when the neighbor is a frame or portal block (including ours).
     */
    @Inject(method = "updateShape", at = @At("HEAD"), cancellable = true)
    private void onUpdateShape(
            BlockState state,
            LevelReader levelReader,
            ScheduledTickAccess tickAccess,
            BlockPos pos,
            Direction direction,
            BlockPos neighborPos,
            BlockState neighborState,
            RandomSource random,
            CallbackInfoReturnable<BlockState> cir
    ) {
        // Any face counts here, vertical ones too. An unrecognised neighbour falls through to
        // vanilla updateShape, which decides whether the portal breaks.
        if (!neighborState.is(Blocks.OBSIDIAN) &&
            !neighborState.is(Blocks.NETHER_PORTAL) &&
            !neighborState.is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get())) {

            // Level event 2001 is played at this portal with its state id, but only on the server
            // side; a plain LevelReader plays nothing.
            if (levelReader instanceof Level lvl && !lvl.isClientSide()) {
                lvl.levelEvent(2001, pos, Block.getId(state));
            }
            return;
        }
        // Cancelling with the unchanged state keeps the portal in place next to obsidian, vanilla
        // portals and horizontal portals.
        cir.setReturnValue(state);
    }
}
