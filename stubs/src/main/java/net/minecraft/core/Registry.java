// Stand-in for Minecraft's Registry: values by key, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new LinkedHashMap<>();

    /**
     * Never frozen: vanilla registries refuse late registrations; this one accepts keys anytime.
     */
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        if (entries.containsKey(key)) throw new IllegalStateException("Duplicate registration of " + key);
        Holder.Reference<T> holder = new Holder.Reference<>(key, value);
        entries.put(key, holder);
        return holder;
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(entries.get(key));
    }
}
