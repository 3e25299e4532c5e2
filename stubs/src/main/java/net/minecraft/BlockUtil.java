// Stand-in for Minecraft's BlockUtil: only the rectangle a portal forcer answers with.
package net.minecraft;

import net.minecraft.core.BlockPos;

public class BlockUtil {
    public static class FoundRectangle {
        public final BlockPos minCorner;
        public final int axis1Size;
        public final int axis2Size;

        public FoundRectangle(BlockPos minCorner, int axis1Size, int axis2Size) {
            this.minCorner = minCorner;
            this.axis1Size = axis1Size;
            this.axis2Size = axis2Size;
        }
    }
}
