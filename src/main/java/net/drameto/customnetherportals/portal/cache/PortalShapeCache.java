/*
 * Caches detected portal shapes per dimension so repeated ignition attempts can skip re-detection.
 * Each shape is stored under its origin and axis. A secondary index maps the lookup position and
 * every portal block back to that key, so a lookup from any indexed cell finds the shape. Entries
 * expire when read after the TTL, are dropped in bulk when a change happens near their origin, and
 * all dimension caches can be discarded together.
 */
package net.drameto.customnetherportals.portal.cache;

import static net.drameto.customnetherportals.portal.PortalConstants.CACHE_TTL_TICKS;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.drameto.customnetherportals.portal.shape.NetherPortalShape;

public final class PortalShapeCache {

  private static final ConcurrentHashMap<ResourceKey<Level>, PortalShapeCache> DIMENSION_CACHES = new ConcurrentHashMap<>();

  public static PortalShapeCache forLevel(ServerLevel level) {
    return DIMENSION_CACHES.computeIfAbsent(level.dimension(), k -> new PortalShapeCache());
  }

  public static void clearAll() {
    DIMENSION_CACHES.clear();
  }

  /**
   * The radius is 24 blocks, squared so it can be compared with squared distance: an origin 20
   * blocks away (400) is dropped, and one 25 blocks away (625) is kept.
   */
  private static final long INVALIDATE_RADIUS_SQ = 24L * 24L;

  private final Map<CacheKey, CachedEntry> cache = new HashMap<>();

  // Maps any indexed position (start or portal block) to its shape's cache key.
  private final Map<Long, CacheKey> interiorIndex = new HashMap<>();

  private PortalShapeCache() {
  }

  public Optional<NetherPortalShape> get(BlockPos pos, Direction.Axis axis, long currentTick) {
    CachedEntry entry = findEntry(pos, axis);
    if (entry == null)
      return Optional.empty();

    // Expiry is checked only on read; a shape stored at tick 1000 still hits at tick 1100, while a
    // read at tick 1101 evicts it and misses.
    if (currentTick - entry.timestamp() > CACHE_TTL_TICKS) {
      evict(pos, axis);
      return Optional.empty();
    }
    return Optional.of(entry.shape());
  }

  public void put(BlockPos startPos, Direction.Axis axis, NetherPortalShape shape, long currentTick) {
    CacheKey key = new CacheKey(shape.origin(), axis);
    CachedEntry entry = new CachedEntry(shape, currentTick);
    cache.put(key, entry);
    // The start position is indexed too, so a lookup from it resolves even when it is not one of
    // the portal blocks.
    interiorIndex.put(startPos.asLong(), key);
    shape.portalBlocks().forEach(pos -> interiorIndex.put(pos.asLong(), key));
  }

  public void invalidateNear(BlockPos changedPos) {
    cache.entrySet().removeIf(e -> {
      // Distance is measured from the shape's origin only, not from its individual blocks.
      if (e.getKey().origin().distSqr(changedPos) <= INVALIDATE_RADIUS_SQ) {
        removeFromIndex(e.getValue().shape());
        return true;
      }
      return false;
    });
  }

  private CachedEntry findEntry(BlockPos pos, Direction.Axis axis) {
    CachedEntry entry = cache.get(new CacheKey(pos, axis));
    if (entry != null)
      return entry;

    // This fallback covers positions that are not an origin; the axis must also match, so an X
    // shape is never returned for a Z query.
    CacheKey originKey = interiorIndex.get(pos.asLong());
    if (originKey != null && originKey.axis() == axis)
      return cache.get(originKey);

    return null;
  }

  private void evict(BlockPos lookupPos, Direction.Axis axis) {
    CacheKey key = new CacheKey(lookupPos, axis);
    CachedEntry entry = cache.remove(key);
    if (entry == null) {
      CacheKey originKey = interiorIndex.get(lookupPos.asLong());
      if (originKey == null)
        return;
      entry = cache.remove(originKey);
    }
    if (entry != null)
      removeFromIndex(entry.shape());
  }

  private void removeFromIndex(NetherPortalShape shape) {
    shape.portalBlocks().forEach(pos -> interiorIndex.remove(pos.asLong()));
    // This clears any remaining index entries that point at the shape, such as its start position;
    // the key is built from shape.axis(), so it matches only when that equals the axis given to
    // put.
    interiorIndex.values().removeIf(new CacheKey(shape.origin(), shape.axis())::equals);
  }

  private record CacheKey(BlockPos origin, Direction.Axis axis) {
    @Override
    public boolean equals(Object o) {
      if (this == o)
        return true;
      if (o instanceof CacheKey ck)
        return Objects.equals(origin, ck.origin()) && axis == ck.axis();
      return false;
    }

    @Override
    public int hashCode() {
      return Objects.hash(origin, axis);
    }
  }

  private record CachedEntry(NetherPortalShape shape, long timestamp) {
  }
}
