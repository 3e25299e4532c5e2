/*
 * Mixin on Entity that declares no members, so it changes nothing.
 */
package net.drameto.customnetherportals.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Entity.class)
public abstract class EntityPortalMixin {
}
