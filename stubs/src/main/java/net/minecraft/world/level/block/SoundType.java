// Stand-in for Minecraft's SoundType: a name only, nothing is played.
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType GLASS = new SoundType("glass");
}
