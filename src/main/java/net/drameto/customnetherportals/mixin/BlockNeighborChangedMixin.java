/*
 * Hooks the start of every block's neighbour-update handler so that vanilla and horizontal nether
 * portal blocks check, on the server, whether their frame is still intact. The portal's axis picks
 * which four neighbours to inspect. If any of them is not obsidian or a portal block, nearby
 * cached shapes are dropped and the shape is detected again. A portal cell that no longer belongs
 * to a valid shape is then removed.
 */
package net.drameto.customnetherportals.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.redstone.Orientation;
import net.drameto.customnetherportals.portal.block.ModBlocks;
import net.drameto.customnetherportals.portal.cache.PortalShapeCache;
import net.drameto.customnetherportals.portal.shape.PortalShapeDetector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(BlockBehaviour.class)
public class BlockNeighborChangedMixin {

    /**
     * Injected at HEAD without cancelling, so the original neighbour logic still runs after this
     * check.
     */
    @Inject(method = "neighborChanged", at = @At("HEAD"))
    private void onNeighborChanged(
            BlockState state, Level level, BlockPos pos,
            Block changedBlock, Orientation orientation, boolean isMoving,
            CallbackInfo ci) {

        boolean isVanilla    = state.is(Blocks.NETHER_PORTAL);
        boolean isHorizontal = state.is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get());

        if (!isVanilla && !isHorizontal) return;
        if (level.isClientSide())        return;

        // Resolve the portal's own axis first; it decides which neighbours to check.
        final Direction.Axis portalAxis;
        final BlockPos[] neighbors;

        if (isVanilla) {
            portalAxis = state.getValue(BlockStateProperties.HORIZONTAL_AXIS);

            // An X-axis portal is framed along X and Y; north/south are its open faces.
            // Only check along the portal axis + Y.
            neighbors = portalAxis == Direction.Axis.X
                    ? new BlockPos[]{ pos.above(), pos.below(), pos.east(), pos.west() }
                    : new BlockPos[]{ pos.above(), pos.below(), pos.north(), pos.south() };

        } else {
            // Horizontal portal — bounded by obsidian or portal blocks on all 4 sides.
            portalAxis = Direction.Axis.Y; // horizontal portal is always Y axis
            neighbors  = new BlockPos[]{ pos.north(), pos.south(), pos.east(), pos.west() };
        }

        boolean possiblyBroken = false;
        for (BlockPos nPos : neighbors) {
            BlockState n = level.getBlockState(nPos);
            // One non-frame neighbour is enough to trigger full re-detection; for example, an
            // X-axis portal whose west block was mined to air sets the flag and ends the loop.
            if (!n.is(Blocks.OBSIDIAN) && !n.is(Blocks.NETHER_PORTAL)
                    && !n.is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get())) {
                possiblyBroken = true;
                break;
            }
        }

        if (!possiblyBroken) return;

        // Cached shapes whose origin lies near this cell are dropped, so later ignition lookups
        // cannot reuse a shape that no longer fits the blocks.
        if (level instanceof ServerLevel sl) {
            PortalShapeCache.forLevel(sl).invalidateNear(pos);
        }

        if (PortalShapeDetector.detect(level, pos, portalAxis).isEmpty()) {
            level.levelEvent(2001, pos, Block.getId(state));
            // Setting air with UPDATE_ALL notifies this cell's neighbours, so adjacent portal
            // cells run this same check next and the removal spreads through the portal.
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
    }
}
