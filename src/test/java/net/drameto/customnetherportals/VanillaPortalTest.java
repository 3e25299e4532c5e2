/*
 * Tests how the mod changes vanilla nether portals: which exit a vanilla portal leads to, when the
 * game builds a new one, which neighbours keep or break a vanilla portal, and that horizontal
 * portal blocks are recorded as points of interest. CORNER at x 800 in the overworld corresponds
 * to x 100 in the nether.
 */
package net.drameto.customnetherportals;

import static host.GameHost.count;
import static host.GameHost.rect;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.drameto.customnetherportals.portal.block.ModBlocks;
import net.drameto.customnetherportals.portal.poi.ModPois;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class VanillaPortalTest extends GameTest {
    private static final BlockPos CORNER = new BlockPos(800, 64, 0);

    private Set<BlockPos> vanillaPortal() {
        // The game's portal forcer builds the vanilla portal along X, and the 2 by 3 cells of its
        // opening are returned.
        overworld.getPortalForcer().createPortal(CORNER, Direction.Axis.X);
        return rect(CORNER, Direction.Axis.X, 2, 3);
    }

    private Entity travel() {
        Entity entity = new Entity(overworld);
        entity.setPos(Vec3.atBottomCenterOf(CORNER));
        // A single tick standing in the portal is enough for this entity to reach the nether.
        entity.tick();
        return entity;
    }

    @Test
    void aVanillaPortalLeadsToTheNearestPortalOfEitherKind() {
        vanillaPortal();
        horizontalPortal(nether, new BlockPos(100, 64, 5));
        Entity entity = travel();
        assertSame(nether, entity.level());
        // The scaled point is 100 64 0, and the horizontal portal five blocks south of it is in
        // reach, so the entity arrives on that portal.
        assertEquals("(100.5, 64.0, 5.5)", entity.position().toString());
    }

    @Test
    void withNoPortalWithinSixteenNetherBlocksTheGameBuildsOne() {
        vanillaPortal();
        horizontalPortal(nether, new BlockPos(120, 64, 0));
        // The horizontal portal at x 120 is 20 blocks from the scaled point, past 16, so the game
        // builds a portal instead.
        Entity entity = travel();
        assertSame(nether, entity.level());
        assertTrue(nether.getBlockState(entity.blockPosition()).is(Blocks.NETHER_PORTAL));
    }

    @Test
    void aFrameOrPortalNeighbourKeepsItOtherNeighboursBreakIt() {
        Set<BlockPos> portal = vanillaPortal();
        // A horizontal portal block in the east frame column counts as frame, so all six cells
        // stay.
        overworld.setBlock(CORNER.offset(2, 1, 0), ModBlocks.HORIZONTAL_NETHER_PORTAL.get().defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(6, count(overworld, portal, Blocks.NETHER_PORTAL));
        // Stone in place of a west frame block breaks all six cells.
        overworld.setBlock(CORNER.offset(-1, 1, 0), STONE, Block.UPDATE_ALL);
        assertEquals(0, count(overworld, portal, Blocks.NETHER_PORTAL));
    }

    @Test
    void aPortalNoFrameHoldsFallsApartOnANeighbourChange() {
        Set<BlockPos> portal = vanillaPortal();
        // A gap made without updates; then a change on the portal's open side, which the game's
        // own shape rule ignores.
        overworld.setBlock(CORNER.offset(-1, 0, 0), AIR, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        // Without updates, nothing reacts to the gap yet.
        assertEquals(6, count(overworld, portal, Blocks.NETHER_PORTAL));
        overworld.setBlock(CORNER.north(), STONE, Block.UPDATE_ALL);
        // After the change on the open north side the frame is checked again, and all six cells
        // go.
        assertEquals(0, count(overworld, portal, Blocks.NETHER_PORTAL));
    }

    @Test
    void horizontalPortalsAreRecordedAsPointsOfInterest() {
        horizontalPortal(overworld, CORNER);
        // Searching within 8 blocks of a point 5 east finds CORNER under the mod's POI type.
        assertEquals(CORNER, overworld.getPoiManager().findClosest(type -> type.is(ModPois.HORIZONTAL_NETHER_PORTAL),
                CORNER.offset(5, 0, 0), 8, PoiManager.Occupancy.ANY).orElseThrow());
        // The game also maps the portal block's state to a POI type.
        assertTrue(PoiTypes.hasPoi(overworld.getBlockState(CORNER)));
    }
}
