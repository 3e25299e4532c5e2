// Stand-in for Minecraft's Shapes.
package net.minecraft.world.phys.shapes;

/**
 * Each call builds a new shape, unlike Minecraft's shared instances.
 */
public final class Shapes {
    public static VoxelShape empty() {
        return new VoxelShape(0, 0, 0, 0, 0, 0);
    }

    public static VoxelShape block() {
        return new VoxelShape(0, 0, 0, 1, 1, 1);
    }
}
