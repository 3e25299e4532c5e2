/*
 * Holds shared portal limits; the shape cache compares CACHE_TTL_TICKS against elapsed game ticks
 * and evicts entries older than 100 ticks when they are read.
 */
package net.drameto.customnetherportals.portal;

public final class PortalConstants {
  public static final int MIN_WIDTH = 1;
  public static final int MIN_HEIGHT = 1;
  public static final int MIN_HORIZONTAL_SIZE = 1;
  public static final int MAX_BLOCKS = 256;
  public static final long CACHE_TTL_TICKS = 100L;
  public static final int SEARCH_RADIUS = 128;
  public static final int NETHER_SCALE = 8;

  private PortalConstants() {
  }
}
