package net.drameto.customnetherportals.portal.poi;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.HashSet;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.drameto.customnetherportals.portal.block.ModBlocks;

/**
 * Handles the registration of custom Point-of-Interest types used by this mod.
 * <p>
 * This registry ensures portal blocks are recognized by Minecraft’s POI system
 * for teleportation and portal linking mechanics.
 */
public final class ModPois {

    /** Resource key for the horizontal Nether portal POI. */
    public static final ResourceKey<PoiType> HORIZONTAL_NETHER_PORTAL =
            ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE,
                    Identifier.fromNamespaceAndPath("customnetherportals", "horizontal_nether_portal"));

    /** Deferred register for POI types (Architectury API). */
    private static final DeferredRegister<PoiType> POI_TYPES =
            DeferredRegister.create("customnetherportals", Registries.POINT_OF_INTEREST_TYPE);

    /** Registered POI entry for the horizontal Nether portal block. */
    private static final RegistrySupplier<PoiType> HORIZONTAL_NETHER_PORTAL_ENTRY =
            POI_TYPES.register("horizontal_nether_portal", () -> new PoiType(
                    new HashSet<>(ModBlocks.HORIZONTAL_NETHER_PORTAL.get().getStateDefinition().getPossibleStates()),
                    0, 0
            ));

    /**
     * Initializes and registers all POI types defined by this mod.
     * <p>
     * Should be called once during mod initialization.
     */
    public static void init() {
        // Adds the POI entry queued above to the registry. The supplier reads
        // ModBlocks.HORIZONTAL_NETHER_PORTAL when that entry is created, so the block entry must
        // resolve by then. Every possible state of the block is claimed, so the block counts as
        // this POI in any of its states.
        POI_TYPES.register();
    }
}
