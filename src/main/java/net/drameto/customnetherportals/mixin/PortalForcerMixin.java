/*
 * Targets the portal forcer class but adds no fields or injections.
 */
package net.drameto.customnetherportals.mixin;

import net.minecraft.world.level.portal.PortalForcer;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(PortalForcer.class)
public class PortalForcerMixin {
}
