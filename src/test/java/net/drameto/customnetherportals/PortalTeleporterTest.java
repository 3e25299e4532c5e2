/*
 * Tests the searches in PortalTeleporter and its build-or-find step, using the nether and
 * overworld levels that GameTest starts for each test.
 */
package net.drameto.customnetherportals;

import static host.GameHost.count;
import static host.GameHost.rect;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import net.drameto.customnetherportals.portal.teleport.PortalTeleporter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class PortalTeleporterTest extends GameTest {
    @Test
    void searchesFindTheNearestPortalOfTheAskedKind() {
        BlockPos vanilla = new BlockPos(100, 64, 0);
        BlockPos horizontal = new BlockPos(104, 64, 0);
        nether.getPortalForcer().createPortal(vanilla, Direction.Axis.X);
        horizontalPortal(nether, horizontal);
        BlockPos source = new BlockPos(832, 64, 0);
        // From x 832 this search answers x 101, a cell of the vanilla portal, rather than its
        // corner at 100 or the horizontal portal at 104.
        assertEquals(vanilla.offset(1, 0, 0), PortalTeleporter.findNearestPortal(nether, source, true).orElseThrow());
        // Searching from the horizontal cell itself finds it at distance zero.
        assertEquals(horizontal, PortalTeleporter.findNearestHorizontalPortal(nether, new BlockPos(104, 64, 0), 16).orElseThrow());
        // Starting at the vanilla corner, the any-type search still returns the horizontal portal
        // four blocks away.
        assertEquals(horizontal, PortalTeleporter.findClosestPortalOfAnyType(nether, vanilla, 16).orElseThrow());
    }

    @Test
    void findOrCreatePortalBuildsOnceThenFinds() {
        BlockPos built = PortalTeleporter.findOrCreatePortal(overworld, new BlockPos(100, 64, 0), false);
        // With no portal yet, one is built, and x 100 maps to x 800 in the overworld.
        assertEquals(new BlockPos(800, 64, 0), built);
        Set<BlockPos> inside = rect(built, Direction.Axis.X, 2, 3);
        assertEquals(6, count(overworld, inside, Blocks.NETHER_PORTAL));
        // The 4 by 5 rectangle around the 2 by 3 opening has 20 cells; 20 less the 6 inside gives
        // 14 obsidian blocks.
        assertEquals(14, count(overworld, rect(built.offset(-1, -1, 0), Direction.Axis.X, 4, 5), Blocks.OBSIDIAN));

        assertEquals(built, PortalTeleporter.findOrCreatePortal(overworld, new BlockPos(100, 64, 0), false));
        // A second call returns the same portal, and a 30 by 30 area still holds only six portal
        // blocks, so nothing new was built.
        assertEquals(6, count(overworld, rect(built.offset(-10, -10, 0), Direction.Axis.X, 30, 30), Blocks.NETHER_PORTAL));
    }
}
