package net.drameto.customnetherportals.portal.shape;

import static net.drameto.customnetherportals.portal.PortalConstants.MIN_HEIGHT;
import static net.drameto.customnetherportals.portal.PortalConstants.MIN_HORIZONTAL_SIZE;
import static net.drameto.customnetherportals.portal.PortalConstants.MIN_WIDTH;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Immutable record describing the shape of a detected Nether portal.
 * <p>
 * Stores portal position, size, axis orientation, and associated frame blocks.
 * Produced by {@link PortalShapeDetector}.
 *
 * @param portalBlocks all interior blocks of the portal.
 * @param frameBlocks  the outer frame blocks surrounding the portal.
 * @param origin       the world position of the minimum corner of the portal.
 * @param axis         the axis along which the portal faces (X, Y, or Z).
 * @param width        width of the portal in blocks (relative to {@code axis}).
 * @param height       height of the portal in blocks (relative to {@code axis}).
 */
public record NetherPortalShape(
        Set<BlockPos> portalBlocks,
        Set<BlockPos> frameBlocks,
        BlockPos origin,
        Direction.Axis axis,
        int width,
        int height
) {

    /**
     * Checks whether the detected portal is considered valid.
     * <p>
     * A portal is valid if it contains at least one interior block and
     * has positive width and height.
     *
     * @return {@code true} if the shape represents a valid portal.
     */
    public boolean isValid() {
        if (portalBlocks == null || portalBlocks.isEmpty()) return false;
        // Applies the same cap as the flood-fill. A shape built elsewhere with more than 256
        // interior positions is rejected as well.
        if (portalBlocks.size() > PortalShapeDetector.MAX_PORTAL_BLOCKS) return false;

        // Minimal sanity checks
        if (axis == Direction.Axis.Y) {
            return width >= MIN_HORIZONTAL_SIZE && height >= MIN_HORIZONTAL_SIZE;
        }
        return width >= MIN_WIDTH && height >= MIN_HEIGHT;
    }

    /**
     * Returns whether this portal is horizontally oriented (lying flat, Y-axis).
     */
    public boolean isHorizontal() {
        // For a Y-axis shape, width spans X and height spans Z, as set by
        // PortalShapeDetector.buildShape.
        return axis == Direction.Axis.Y;
    }
}
