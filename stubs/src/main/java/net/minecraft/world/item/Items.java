// Stand-in for Minecraft's Items: the two that light a portal.
package net.minecraft.world.item;

public final class Items {
    public static final Item FLINT_AND_STEEL = new Item(64);
    public static final Item FIRE_CHARGE = new Item(0);
}
