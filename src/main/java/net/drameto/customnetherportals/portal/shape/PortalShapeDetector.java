package net.drameto.customnetherportals.portal.shape;

import static net.drameto.customnetherportals.portal.PortalConstants.MAX_BLOCKS;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.drameto.customnetherportals.portal.block.ModBlocks;

/**
 * Detects and validates Nether portal shapes in the world.
 * <p>
 * Performs a flood-fill from a given interior block and ensures the enclosed
 * area is framed by obsidian. Supports both vertical portals (X/Z axis) and
 * horizontal portals (Y axis).
 */
public final class PortalShapeDetector {

    private PortalShapeDetector() {}

    /** Maximum number of blocks allowed inside a valid Nether portal frame. */
    static final int MAX_PORTAL_BLOCKS = MAX_BLOCKS;

    /**
     * Detects a valid Nether portal starting from a given interior block position.
     * <p>
     * The detection performs a flood-fill to find all connected portal blocks
     * and ensures that the enclosure is framed entirely by obsidian.
     *
     * @param level    the level to inspect.
     * @param startPos the starting interior block position (air, fire, or portal).
     * @param axis     the axis of orientation to check (X, Y, or Z).
     * @return an {@link Optional} containing the detected shape if valid, otherwise empty.
     */
    public static Optional<NetherPortalShape> detect(LevelAccessor level, BlockPos startPos, Direction.Axis axis) {
        BlockState startState = level.getBlockState(startPos);
        // Only air, fire, soul fire or a portal block can seed the search. Any other start yields
        // empty without reading further.
        if (!isInterior(startState)) return Optional.empty();

        // Determine the four directions lying in the portal plane
        Direction[] planarDirs = getPlanarDirections(axis);

        // Flood-fill to find all interior portal blocks
        Set<BlockPos> interior = new LinkedHashSet<>();
        Queue<BlockPos> queue = new ArrayDeque<>();
        // Positions are marked when they are queued, not when they are polled, so each position is
        // read at most once even when several neighbours reach it.
        Set<BlockPos> visited = new HashSet<>();

        // Immutable copies are stored because the sets key on these positions, and a position must
        // not change after it is stored.
        queue.add(startPos.immutable());
        visited.add(startPos.immutable());

        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            BlockState state = level.getBlockState(current);
            // A non-interior position is a boundary and is never expanded, so the fill stops at
            // obsidian. Any other boundary block aborts the whole detection.
            if (!isInterior(state)) {
                // Not an interior block — check if it's obsidian (frame)
                if (!state.is(Blocks.OBSIDIAN)) {
                    return Optional.empty(); // Invalid frame
                }
                continue;
            }

            interior.add(current);
            // The check runs after the add, so exactly 256 interior positions pass and the 257th
            // fails. An unenclosed area of air keeps spreading until it reaches this limit.
            if (interior.size() > MAX_PORTAL_BLOCKS) {
                return Optional.empty(); // Too large
            }

            // Expand into the planar directions only
            for (Direction dir : planarDirs) {
                // Only the four in-plane neighbours are followed, so the fill never leaves the
                // single plane through startPos.
                BlockPos next = current.relative(dir).immutable();
                if (!visited.contains(next)) {
                    visited.add(next);
                    queue.add(next);
                }
            }
        }

        if (interior.isEmpty()) {
            return Optional.empty();
        }

        // The frame was already checked to be obsidian during the flood-fill
        NetherPortalShape shape = buildShape(interior, axis, planarDirs);
        return shape.isValid() ? Optional.of(shape) : Optional.empty();
    }

    /**
     * Attempts to infer the orientation axis of a new portal based on the
     * face clicked by the player or surrounding blocks.
     *
     * @param clickedFace the face of the block clicked by the player.
     * @param level       the world accessor for context sampling.
     * @param airPos      the air block position where the portal would form.
     * @return the inferred {@link Direction.Axis} for the portal orientation.
     */
    public static Direction.Axis inferAxis(Direction clickedFace, LevelAccessor level, BlockPos airPos) {
        // Top or bottom faces fall back to sampling the surrounding obsidian
        return switch (clickedFace) {
            // NORTH or SOUTH gives Z, whose plane covers north, south, up and down. UP and DOWN
            // fall through to sampling the blocks around airPos.
            case NORTH, SOUTH -> Direction.Axis.Z;
            case EAST, WEST -> Direction.Axis.X;
            default -> detectAxisFromSurroundings(level, airPos);
        };
    }

    /**
     * Returns the four directions lying in the portal plane for a given axis.
     * <p>
     * For example, X-axis maps to EAST, WEST, UP and DOWN, and Y-axis to
     * NORTH, SOUTH, EAST and WEST.
     *
     * @param axis the axis of orientation.
     * @return an array of the four directions lying in the portal plane.
     */
    static Direction[] getPlanarDirections(Direction.Axis axis) {
        // The two directions left out of each array are the portal's normal, so the fill and the
        // frame collection both stay in one plane.
        return switch (axis) {
            case X -> new Direction[]{Direction.EAST, Direction.WEST, Direction.UP, Direction.DOWN};
            case Z -> new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.UP, Direction.DOWN};
            case Y -> new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST};
        };
    }

    private static boolean isInterior(BlockState state) {
        // Both vanilla and horizontal portal blocks count as interior, so a portal that is already
        // lit can be detected again.
        return state.isAir()
                || state.is(Blocks.FIRE)
                || state.is(Blocks.SOUL_FIRE)
                || state.is(Blocks.NETHER_PORTAL)
                || state.is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get());
    }

    private static NetherPortalShape buildShape(Set<BlockPos> interior, Direction.Axis axis, Direction[] planarDirs) {
        // The sentinels are always overwritten, because detect only calls this method with a
        // non-empty set.
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;

        Set<BlockPos> frame = new LinkedHashSet<>();

        for (BlockPos pos : interior) {
            int px = pos.getX(), py = pos.getY(), pz = pos.getZ();
            if (px < minX) minX = px;
            if (py < minY) minY = py;
            if (pz < minZ) minZ = pz;
            if (px > maxX) maxX = px;
            if (py > maxY) maxY = py;
            if (pz > maxZ) maxZ = pz;

            // Collect frame blocks (non-interior neighbors in planar directions)
            for (Direction dir : planarDirs) {
                // In detect, every in-plane neighbour of an interior position was queued and
                // checked, so every frame position here is obsidian. Diagonal corners are never
                // included. For a 2×3 interior the frame has 2 + 2 + 3 + 3 = 10 positions.
                BlockPos neighbor = pos.relative(dir).immutable();
                if (!interior.contains(neighbor)) {
                    frame.add(neighbor);
                }
            }
        }

        // This is the minimum corner of the bounding box. For a non-rectangular interior, such as
        // an L shape, it need not be an interior position.
        BlockPos origin = new BlockPos(minX, minY, minZ);

        int width, height;
        if (axis == Direction.Axis.Y) {
            width = maxX - minX + 1;
            height = maxZ - minZ + 1;
        } else if (axis == Direction.Axis.X) {
            // Example: an X-axis interior covering x 10..11 and y 64..66 gives width 2 and height
            // 3.
            width = maxX - minX + 1;
            height = maxY - minY + 1;
        } else {
            width = maxZ - minZ + 1;
            height = maxY - minY + 1;
        }

        // These are read-only views over the sets built here. The LinkedHashSet keeps flood-fill
        // order.
        return new NetherPortalShape(
                Collections.unmodifiableSet(interior),
                Collections.unmodifiableSet(frame),
                origin,
                axis,
                width,
                height
        );
    }

    private static Direction.Axis detectAxisFromSurroundings(LevelAccessor level, BlockPos airPos) {
        boolean northSouth = level.getBlockState(airPos.north()).is(Blocks.OBSIDIAN)
                || level.getBlockState(airPos.south()).is(Blocks.OBSIDIAN);
        boolean eastWest = level.getBlockState(airPos.east()).is(Blocks.OBSIDIAN)
                || level.getBlockState(airPos.west()).is(Blocks.OBSIDIAN);
        boolean aboveBelow = level.getBlockState(airPos.above()).is(Blocks.OBSIDIAN)
                || level.getBlockState(airPos.below()).is(Blocks.OBSIDIAN);

        // Y is chosen only when obsidian sits above or below and none sits on any horizontal side.
        // Obsidian on both horizontal pairs, or on none, falls back to X.
        if (aboveBelow && !northSouth && !eastWest) return Direction.Axis.Y;
        if (northSouth && !eastWest) return Direction.Axis.Z;
        if (eastWest && !northSouth) return Direction.Axis.X;

        // Default to X-axis when the surroundings are ambiguous
        return Direction.Axis.X;
    }
}
