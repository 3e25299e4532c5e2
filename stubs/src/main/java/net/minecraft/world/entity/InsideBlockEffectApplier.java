// Stand-in for Minecraft's InsideBlockEffectApplier: no effect is collected here.
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier {
    InsideBlockEffectApplier NOOP = new InsideBlockEffectApplier() {
    };
}
