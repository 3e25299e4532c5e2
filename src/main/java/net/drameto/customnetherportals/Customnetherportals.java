package net.drameto.customnetherportals;

import net.drameto.customnetherportals.portal.block.ModBlocks;
import net.drameto.customnetherportals.portal.event.PortalIgniteHandler;
import net.drameto.customnetherportals.portal.poi.ModPois;

/**
 * Architectury common initializer, called from the platform entry point.
 *
 * Registers:
 *   - Block registry (DeferredRegister)
 *   - POI registry
 *   - Ignition event handlers (Architectury Event API)
 *   - Cache-teardown on server stop
 */
public final class Customnetherportals {

    public static final String MOD_ID = "customnetherportals";

    /**
     * Called once during mod construction.
     */
    public static void init() {
        // Blocks register first; the ignite handler and neighbour mixin look up
        // HORIZONTAL_NETHER_PORTAL.
        ModBlocks.init();   // block registry
        ModPois.init();     // POI registry
        PortalIgniteHandler.register(); // ignition events + cache teardown
    }
}
