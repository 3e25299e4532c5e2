// Stand-in for Architectury's RegistrySupplier: the entry once its register has run.
package dev.architectury.registry.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

/**
 * A final class here; Architectury's RegistrySupplier is an interface.
 */
public final class RegistrySupplier<T> implements Supplier<T> {
    private final Identifier id;
    T value;

    RegistrySupplier(Identifier id) {
        this.id = id;
    }

    public Identifier getId() {
        return id;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry object not present: " + id);
        return value;
    }
}
