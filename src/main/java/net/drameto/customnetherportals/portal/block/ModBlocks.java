package net.drameto.customnetherportals.portal.block;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.drameto.customnetherportals.Customnetherportals;

/**
 * Central registry for all Custom Nether Portals blocks.
 *
 * Uses Architectury's DeferredRegister so the same registration code
 * works across loaders.
 */
public final class ModBlocks {

    private ModBlocks() {
    }

    /**
     * Entries are queued here under the mod id namespace; nothing reaches the game registry until
     * init() runs.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister
            .create(Customnetherportals.MOD_ID, Registries.BLOCK);

    /**
     * The horizontal (floor/ceiling) nether portal block.
     */
    public static final RegistrySupplier<HorizontalNetherPortalBlock> HORIZONTAL_NETHER_PORTAL = BLOCKS.register(
            "horizontal_nether_portal",
            HorizontalNetherPortalBlock::new);

    /**
     * Call this once during common setup to kick off all deferred registration.
     */
    public static void init() {
        // Submits the queued entries; call it once, during mod construction, as
        // Customnetherportals.init() does.
        BLOCKS.register();
    }
}
