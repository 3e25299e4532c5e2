// Stand-in for Minecraft's VoxelShape: one box, in block units.
package net.minecraft.world.phys.shapes;

public record VoxelShape(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    public boolean isEmpty() {
        return maxX <= minX || maxY <= minY || maxZ <= minZ;
    }
}
