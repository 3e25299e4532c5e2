// Stand-in for Minecraft's PoiManager: the level's POI records, all held in memory.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.LevelReader;

public class PoiManager {
    private final Map<BlockPos, Holder<PoiType>> records = new HashMap<>();

    public void add(BlockPos pos, Holder<PoiType> type) {
        records.put(pos.immutable(), type);
    }

    public void remove(BlockPos pos) {
        records.remove(pos);
    }

    /** Every record is already in memory, so there is nothing to load. */
    public void ensureLoadedAndValid(LevelReader level, BlockPos pos, int radius) {
    }

    public Optional<BlockPos> findClosest(Predicate<Holder<PoiType>> type, BlockPos pos, int radius, Occupancy occupancy) {
        return findClosest(type, p -> true, pos, radius, occupancy);
    }

    public Optional<BlockPos> findClosest(Predicate<Holder<PoiType>> type, Predicate<BlockPos> posFilter, BlockPos pos, int radius, Occupancy occupancy) {
        double maxDistSqr = (double) radius * radius;
        return records.entrySet().stream()
                .filter(e -> type.test(e.getValue()) && e.getKey().distSqr(pos) <= maxDistSqr && posFilter.test(e.getKey()))
                .map(Map.Entry::getKey)
                .min(Comparator.comparingDouble(p -> p.distSqr(pos)));
    }

    /**
     * Only ANY exists here, and findClosest ignores the occupancy, while the game's PoiManager
     * also has HAS_SPACE and IS_OCCUPIED and filters records by their tickets.
     */
    public enum Occupancy {
        ANY
    }
}
