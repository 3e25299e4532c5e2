/*
 * Tests PortalShapeDetector: what detect reports for a framed opening, the size and frame-material
 * limits it applies, openings that are not rectangles, and how inferAxis picks an axis from the
 * clicked face and the blocks around the position.
 */
package net.drameto.customnetherportals;

import static host.GameHost.frame;
import static host.GameHost.rect;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import net.drameto.customnetherportals.portal.shape.NetherPortalShape;
import net.drameto.customnetherportals.portal.shape.PortalShapeDetector;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

class ShapeDetectorTest extends GameTest {
    @Test
    void detectDescribesTheShape() {
        BlockPos corner = new BlockPos(10, 64, 5);
        Set<BlockPos> inside = frame(overworld, rect(corner, Direction.Axis.X, 2, 3), Direction.Axis.X, OBSIDIAN);
        // Detection starts from the top cell of the east column, at x+1 and y+2, yet origin still
        // comes back as the corner cell.
        NetherPortalShape shape = PortalShapeDetector.detect(overworld, corner.offset(1, 2, 0), Direction.Axis.X).orElseThrow();
        assertEquals(inside, shape.portalBlocks());
        // The 4 by 5 rectangle around the 2 by 3 opening is 20 cells. Less the 6 inside that
        // leaves 14, and less the 4 corners it leaves 10, so corners are not counted as frame.
        assertEquals(10, shape.frameBlocks().size());
        assertEquals(corner, shape.origin());
        assertEquals(2, shape.width());
        assertEquals(3, shape.height());

        BlockPos flat = new BlockPos(40, 64, 0);
        frame(overworld, rect(flat, Direction.Axis.Y, 3, 2), Direction.Axis.Y, OBSIDIAN);
        // On the flat Y axis the first size given to rect comes back as width and the second as
        // height.
        shape = PortalShapeDetector.detect(overworld, flat, Direction.Axis.Y).orElseThrow();
        assertEquals(3, shape.width());
        assertEquals(2, shape.height());
        assertTrue(shape.isHorizontal());
    }

    @Test
    void sizeAndFrameLimits() {
        BlockPos full = new BlockPos(0, 64, 0);
        frame(overworld, rect(full, Direction.Axis.Y, 256, 1), Direction.Axis.Y, OBSIDIAN);
        // A flat strip of 256 cells is found in full.
        assertEquals(256, PortalShapeDetector.detect(overworld, full, Direction.Axis.Y).orElseThrow().portalBlocks().size());
        BlockPos over = new BlockPos(0, 64, 10);
        frame(overworld, rect(over, Direction.Axis.Y, 257, 1), Direction.Axis.Y, OBSIDIAN);
        // With 257 cells detection gives nothing, so 256 cells is the largest shape it accepts.
        assertTrue(PortalShapeDetector.detect(overworld, over, Direction.Axis.Y).isEmpty());

        BlockPos stone = new BlockPos(0, 64, 20);
        frame(overworld, rect(stone, Direction.Axis.Y, 2, 2), Direction.Axis.Y, STONE);
        // A stone ring is refused as a frame.
        assertTrue(PortalShapeDetector.detect(overworld, stone, Direction.Axis.Y).isEmpty());

        BlockPos lCorner = new BlockPos(0, 64, 30);
        Set<BlockPos> lShape = new HashSet<>(rect(lCorner, Direction.Axis.X, 1, 4));
        // The L is a 1-wide, 4-high column and a 3-wide, 1-high row sharing the corner: 4 plus 3
        // less 1 gives 6 cells.
        lShape.addAll(rect(lCorner, Direction.Axis.X, 3, 1));
        frame(overworld, lShape, Direction.Axis.X, OBSIDIAN);
        // Starting at the top of the column returns all six cells, so a shape need not be a
        // rectangle.
        assertEquals(lShape, PortalShapeDetector.detect(overworld, lCorner.offset(0, 3, 0), Direction.Axis.X).orElseThrow().portalBlocks());
    }

    @Test
    void inferAxisFromTheFaceOrTheSurroundings() {
        BlockPos pos = new BlockPos(0, 64, 0);
        // A side face gives its own axis: NORTH gives Z and WEST gives X.
        assertEquals(Direction.Axis.Z, PortalShapeDetector.inferAxis(Direction.NORTH, overworld, pos));
        assertEquals(Direction.Axis.X, PortalShapeDetector.inferAxis(Direction.WEST, overworld, pos));
        // UP with nothing below the position gives X.
        assertEquals(Direction.Axis.X, PortalShapeDetector.inferAxis(Direction.UP, overworld, pos));
        overworld.setBlock(pos.below(), OBSIDIAN, Block.UPDATE_ALL);
        // Obsidian below turns UP into the flat Y axis.
        assertEquals(Direction.Axis.Y, PortalShapeDetector.inferAxis(Direction.UP, overworld, pos));
        overworld.setBlock(pos.south(), OBSIDIAN, Block.UPDATE_ALL);
        // DOWN with obsidian to the south gives Z.
        assertEquals(Direction.Axis.Z, PortalShapeDetector.inferAxis(Direction.DOWN, overworld, pos));
    }
}
