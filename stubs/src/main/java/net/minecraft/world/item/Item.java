// Stand-in for Minecraft's Item: only its durability.
package net.minecraft.world.item;

public class Item {
    private final int maxDamage;

    public Item(int maxDamage) {
        this.maxDamage = maxDamage;
    }

    public int getMaxDamage() {
        return maxDamage;
    }
}
