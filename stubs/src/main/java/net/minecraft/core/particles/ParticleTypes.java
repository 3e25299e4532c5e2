// Stand-in for Minecraft's ParticleTypes: particle names only, nothing is drawn.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final Identifier PORTAL = Identifier.withDefaultNamespace("portal");
}
