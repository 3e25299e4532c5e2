// Stand-in for Architectury's DeferredRegister: queues entries, register() adds them in order.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DeferredRegister<T> {
    private final String modId;
    private final ResourceKey<Registry<T>> registryKey;
    private final List<Runnable> entries = new ArrayList<>();

    private DeferredRegister(String modId, ResourceKey<Registry<T>> registryKey) {
        this.modId = modId;
        this.registryKey = registryKey;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> registryKey) {
        return new DeferredRegister<>(modId, registryKey);
    }

    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> supplier) {
        RegistrySupplier<R> entry = new RegistrySupplier<>(Identifier.fromNamespaceAndPath(modId, name));
        entries.add(() -> {
            R value = supplier.get();
            BuiltInRegistries.registry(registryKey).register(ResourceKey.create(registryKey, entry.getId()), value);
            entry.value = value;
        });
        return entry;
    }

    /**
     * In this stub a second call runs every queued entry again; Architectury's DeferredRegister
     * throws IllegalStateException when it is registered twice.
     */
    public void register() {
        entries.forEach(Runnable::run);
    }
}
