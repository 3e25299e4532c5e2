package net.drameto.customnetherportals.portal.teleport;

import static net.drameto.customnetherportals.portal.PortalConstants.NETHER_SCALE;
import static net.drameto.customnetherportals.portal.PortalConstants.SEARCH_RADIUS;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.drameto.customnetherportals.portal.block.ModBlocks;
import net.drameto.customnetherportals.portal.poi.ModPois;

/**
 * Handles logic for locating portals, both vertical (Minecraft standard)
 * and horizontal (custom).
 *
 * <p>Finds existing portals in a destination level or creates a new one if none exists.
 * Used for standard Minecraft Nether portals.</p>
 */
public final class PortalTeleporter {

    private PortalTeleporter() {}

    /**
     * Finds the nearest existing Nether portal position in the destination dimension.
     *
     * @param destLevel  the target dimension's server level.
     * @param sourcePos  the position of the entity before teleportation.
     * @param toNether   whether the destination is the Nether ({@code true}) or Overworld ({@code false}).
     * @return the nearest valid portal position, or empty if none found.
     */
    public static Optional<BlockPos> findNearestPortal(
            ServerLevel destLevel, BlockPos sourcePos, boolean toNether) {

        // The search uses the scaled position with a radius of 16 in the Nether and 128 in the
        // Overworld. Only vanilla NETHER_PORTAL POIs match, so horizontal portals are never
        // returned here.
        BlockPos predicted = scalePosition(sourcePos, toNether);

        return destLevel.getPoiManager().findClosest(
                holder -> holder.is(PoiTypes.NETHER_PORTAL),
                predicted, toNether ? SEARCH_RADIUS / NETHER_SCALE : SEARCH_RADIUS, PoiManager.Occupancy.ANY);
    }

    /**
     * Finds a matching portal or creates one at the destination.
     *
     * @param destLevel  the target dimension's server level.
     * @param sourcePos  the position of the entity before teleportation.
     * @param toNether   whether the destination is the Nether.
     * @return the coordinates of the found or newly created portal base.
     */
    public static BlockPos findOrCreatePortal(
            ServerLevel destLevel, BlockPos sourcePos, boolean toNether) {

        // A new portal is built only when no vanilla portal POI lies within that radius.
        return findNearestPortal(destLevel, sourcePos, toNether).orElseGet(() -> {
            BlockPos scaled = scalePosition(sourcePos, toNether);
            return createMinimalPortal(destLevel, scaled);
        });
    }

    /**
     * Scales a position between the Overworld and Nether (1:8 ratio).
     *
     * @param pos     the original position.
     * @param toNether whether scaling down to the Nether or up to the Overworld.
     * @return the scaled position.
     */
    private static BlockPos scalePosition(BlockPos pos, boolean toNether) {
        // floorDiv rounds toward negative infinity. For example, x = -1 gives -1 rather than 0,
        // and x = 17 gives 2. Y is clamped to 10..110 toward the Nether and to 10..250 toward the
        // Overworld, and 2 scales back up to 16.
        return toNether
                ? new BlockPos(Math.floorDiv(pos.getX(), NETHER_SCALE), Mth.clamp(pos.getY(), 10, 110), Math.floorDiv(pos.getZ(), NETHER_SCALE))
                : new BlockPos(pos.getX() * NETHER_SCALE, Mth.clamp(pos.getY(), 10, 250), pos.getZ() * NETHER_SCALE);
    }

    /**
     * Generates a minimal Nether portal frame filled with portal blocks at the given position.
     */
    private static BlockPos createMinimalPortal(ServerLevel level, BlockPos center) {
        int x = center.getX();
        int y = center.getY();
        int z = center.getZ();

        // The top and bottom rows span x-1..x+2 at y-1 and y+3, corners included. The side columns
        // at x-1 and x+2 cover y..y+2, all at one z.
        for (int dx = -1; dx <= 2; dx++) {
            setObsidian(level, x + dx, y - 1, z);
            setObsidian(level, x + dx, y + 3, z);
        }
        for (int dy = 0; dy < 3; dy++) {
            setObsidian(level, x - 1, y + dy, z);
            setObsidian(level, x + 2, y + dy, z);
        }

        // The X axis matches the frame, which runs along X.
        BlockState portal = Blocks.NETHER_PORTAL.defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_AXIS, Direction.Axis.X);

        // The frame is placed first because vanilla portal blocks re-check their frame on
        // neighbour updates. Flag 3 notifies neighbours and sends the change to clients.
        for (int dx = 0; dx < 2; dx++) {
            for (int dy = 0; dy < 3; dy++) {
                level.setBlock(new BlockPos(x + dx, y + dy, z), portal, Block.UPDATE_ALL);
            }
        }

        // The return value is the input position, which is the lower interior block on the x side
        // of the portal.
        return center;
    }

    private static void setObsidian(ServerLevel level, int x, int y, int z) {
        level.setBlock(new BlockPos(x, y, z), Blocks.OBSIDIAN.defaultBlockState(), Block.UPDATE_ALL);
    }

    // ==================== Horizontal Portal Detection ====================

    /**
     * Finds the nearest horizontal Nether portal block to a given position.
     * <p>
     * Searches PoI system first (cheap), then scans blocks in a volume if not found.
     * Only finds blocks of type {@link ModBlocks#HORIZONTAL_NETHER_PORTAL}.
     * <p>
     * <b>Critical:</b> Checks {@code level.isLoaded()} before every block read.
     * Positions in unloaded chunks are skipped.
     *
     * @param level      the destination level (server-side only).
     * @param center     the center position to search around.
     * @param radius     the search radius in blocks.
     * @return the position of the nearest horizontal portal, or empty if none found.
     */
    public static Optional<BlockPos> findNearestHorizontalPortal(
            ServerLevel level, BlockPos center, int radius) {

        // First try Minecraft's PoI system with our custom type
        Optional<BlockPos> poi = level.getPoiManager().findClosest(
                holder -> holder.is(ModPois.HORIZONTAL_NETHER_PORTAL),
                center, radius, PoiManager.Occupancy.ANY);
        // A POI hit skips the block scan entirely.
        if (poi.isPresent()) return poi;

        // Fallback: scan blocks in area — with mandatory chunk-loaded checks
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        BlockPos best = null;
        double bestDist = Double.MAX_VALUE;

        // Each column covers every Y from getMinY to getMaxY. At the 64 cap the scan reads 129 ×
        // 129 = 16,641 columns.
        int minY = level.getMinY();
        int maxY = level.getMaxY();

        // The cap limits only the block scan. The POI lookup above uses the full radius.
        int scanRadius = Math.min(radius, 64); // Cap for fallback

        for (int x = -scanRadius; x <= scanRadius; x++) {
            for (int z = -scanRadius; z <= scanRadius; z++) {
                int worldX = center.getX() + x;
                int worldZ = center.getZ() + z;

                // Scan vertical column for this X/Z
                for (int y = minY; y <= maxY; y++) {
                    mutablePos.set(worldX, y, worldZ);

                    // CRITICAL: Never read blocks from unloaded chunks
                    if (!level.isLoaded(mutablePos)) {
                        // Positions in unloaded chunks are skipped, never loaded, so a portal in
                        // an unloaded chunk is not found by the scan.
                        continue;
                    }

                    if (level.getBlockState(mutablePos).is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get())) {
                        double dist = mutablePos.distSqr(center);
                        // The comparison uses squared distance. A strict less-than keeps the first
                        // match in x, z, y scan order when distances tie.
                        if (dist < bestDist) {
                            bestDist = dist;
                            // The copy is needed because mutablePos is reused on every iteration.
                            best = mutablePos.immutable();
                        }
                    }
                }
            }
        }

        return Optional.ofNullable(best);
    }

    /**
     * Finds the nearest portal of any type (vertical or horizontal).
     * Tests both vertical (standard Minecraft) and horizontal (custom) frames.
     *
     * @param level  the destination level (server-side only).
     * @param center the center position to search around.
     * @param radius the search radius in blocks.
     * @return the nearest portal position of either type, or empty if none.
     */
    public static Optional<BlockPos> findClosestPortalOfAnyType(
            ServerLevel level, BlockPos center, int radius) {
        // Try horizontal first
        Optional<BlockPos> horizontal = findNearestHorizontalPortal(level, center, radius);
        // Then vertical
        Optional<BlockPos> vertical = level.getPortalForcer()
                .findClosestPortalPosition(center, level.dimension() == ServerLevel.NETHER, level.getWorldBorder());

        // Prefer a horizontal portal if one was found
        if (horizontal.isPresent()) return horizontal;
        // A vertical portal is returned only when no horizontal portal was found, even if the
        // vertical one is nearer.
        return vertical;
    }
}
