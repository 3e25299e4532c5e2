// Stand-in for Minecraft's Abilities: instabuild is what the creative mode grants.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
