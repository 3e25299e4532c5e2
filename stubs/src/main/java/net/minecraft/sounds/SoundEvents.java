// Stand-in for Minecraft's SoundEvents: sound names only, nothing is played.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final Identifier PORTAL_AMBIENT = Identifier.withDefaultNamespace("block.portal.ambient");
    public static final Identifier FLINTANDSTEEL_USE = Identifier.withDefaultNamespace("item.flintandsteel.use");
}
