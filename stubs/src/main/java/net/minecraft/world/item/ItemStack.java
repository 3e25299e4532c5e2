// Stand-in for Minecraft's ItemStack: an item, a count and the wear.
package net.minecraft.world.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private int damage;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() { return item == null || count <= 0; }
    public boolean is(Item item) { return !isEmpty() && this.item == item; }
    public int getCount() { return count; }
    public int getDamageValue() { return damage; }

    public void shrink(int amount) {
        count -= amount;
    }

    /** Wears the item; at its last use it breaks and the stack is used up. */
    public void hurtAndBreak(int amount, Entity entity, EquipmentSlot slot) {
        if (isEmpty() || item.getMaxDamage() <= 0) return;
        damage += amount;
        if (damage >= item.getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }
}
