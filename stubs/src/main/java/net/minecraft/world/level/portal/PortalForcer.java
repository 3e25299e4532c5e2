// Stand-in for Minecraft's PortalForcer: finds the nearest nether portal, or builds a 2×3 one.
package net.minecraft.world.level.portal;

import java.util.Optional;

import net.minecraft.BlockUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;

public class PortalForcer {
    private final ServerLevel level;

    public PortalForcer(ServerLevel level) {
        this.level = level;
    }

    public Optional<BlockPos> findClosestPortalPosition(BlockPos pos, boolean isNether, WorldBorder border) {
        return level.getPoiManager().findClosest(type -> type.is(PoiTypes.NETHER_PORTAL), border::isWithinBounds,
                pos, isNether ? 16 : 128, PoiManager.Occupancy.ANY);
    }

    /** Builds an obsidian frame with a 2×3 portal whose lower corner is {@code pos}. */
    public Optional<BlockUtil.FoundRectangle> createPortal(BlockPos pos, Direction.Axis axis) {
        // No free spot is searched and no floor is laid: the frame goes at pos as given, over
        // whatever is there, while the game first looks nearby for room.
        BlockState portal = Blocks.NETHER_PORTAL.defaultBlockState().setValue(NetherPortalBlock.AXIS, axis);
        // The whole frame first, so no portal block ever sees a gap.
        for (boolean frame : new boolean[]{true, false}) {
            for (int along = -1; along <= 2; along++) {
                for (int up = -1; up <= 3; up++) {
                    if (frame != (along < 0 || along > 1 || up < 0 || up > 2)) continue;
                    BlockPos at = pos.offset(axis == Direction.Axis.X ? along : 0, up, axis == Direction.Axis.Z ? along : 0);
                    if (frame) level.setBlock(at, Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL);
                    else level.setBlock(at, portal, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
                }
            }
        }
        return Optional.of(new BlockUtil.FoundRectangle(pos.immutable(), 2, 3));
    }
}
