// Stand-in for Minecraft's BuiltInRegistries: the block and POI type registries.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = new HashMap<>();
    public static final Registry<Block> BLOCK = create(Registries.BLOCK);
    public static final Registry<PoiType> POINT_OF_INTEREST_TYPE = create(Registries.POINT_OF_INTEREST_TYPE);

    private static <T> Registry<T> create(ResourceKey<Registry<T>> key) {
        Registry<T> registry = new Registry<>();
        BY_KEY.put(key, registry);
        return registry;
    }

    /** The registry a registry key names, as a loader looks it up for deferred registration. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(ResourceKey<Registry<T>> key) {
        return (Registry<T>) BY_KEY.get(key);
    }
}
