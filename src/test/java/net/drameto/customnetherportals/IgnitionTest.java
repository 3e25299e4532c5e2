/*
 * Tests lighting frames by right click through the mod's interaction listener. It covers standing
 * frames on the X and Z axes, flat rings lit from the floor or from a ring block, clicks that must
 * pass without effect, the clicked face choosing the axis of a cell that fits several, and what
 * the light costs the item. Each case builds obsidian or stone frames with GameHost.frame, clicks,
 * then counts or inspects the blocks inside.
 */
package net.drameto.customnetherportals;

import static host.GameHost.count;
import static host.GameHost.frame;
import static host.GameHost.rect;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.drameto.customnetherportals.portal.block.HorizontalNetherPortalBlock;
import net.drameto.customnetherportals.portal.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.Test;

class IgnitionTest extends GameTest {
    @Test
    void flintAndSteelLightsAStandingFrameOnItsAxis() {
        for (Direction.Axis axis : new Direction.Axis[]{Direction.Axis.X, Direction.Axis.Z}) {
            // The Z-axis frame is built 20 blocks south so the two frames never share a block.
            BlockPos corner = new BlockPos(0, 64, axis == Direction.Axis.X ? 0 : 20);
            // The opening is 2 wide along the axis and 3 high; clicking the top face of the block
            // under the corner cell lights it.
            Set<BlockPos> inside = frame(overworld, rect(corner, axis, 2, 3), axis, OBSIDIAN);
            ItemStack stack = flint();
            assertEquals(InteractionResult.SUCCESS, click(overworld, stack, corner.below(), Direction.UP));
            for (BlockPos pos : inside) {
                // Every filled cell must carry the frame's own axis in HORIZONTAL_AXIS.
                assertEquals(axis, overworld.getBlockState(pos).getValue(BlockStateProperties.HORIZONTAL_AXIS));
            }
            // One successful light costs flint and steel one point of durability.
            assertEquals(1, stack.getDamageValue());
        }
    }

    @Test
    void aFlatRingLightsFromTheFloorOrFromARingBlock() {
        BlockPos corner = new BlockPos(0, 64, 0);
        Set<BlockPos> inside = frame(overworld, rect(corner, Direction.Axis.Y, 2, 2), Direction.Axis.Y, OBSIDIAN);
        // Lighting from the block under the corner of a 2 by 2 flat ring fills all four cells.
        assertEquals(InteractionResult.SUCCESS, click(overworld, flint(), corner.below(), Direction.UP));
        assertEquals(4, count(overworld, inside, ModBlocks.HORIZONTAL_NETHER_PORTAL.get()));
        // The horizontal portal cells are placed with LIT set to true.
        assertTrue(overworld.getBlockState(corner).getValue(HorizontalNetherPortalBlock.LIT));

        // The ring block whose north side is open air outside the ring, clicked on its top face.
        BlockPos other = new BlockPos(40, 64, 0);
        inside = frame(overworld, rect(other, Direction.Axis.Y, 2, 2), Direction.Axis.Y, OBSIDIAN);
        // The clicked position is the ring block one north of the corner cell, not a floor block
        // under the opening.
        assertEquals(InteractionResult.SUCCESS, click(overworld, flint(), other.offset(0, 0, -1), Direction.UP));
        assertEquals(4, count(overworld, inside, ModBlocks.HORIZONTAL_NETHER_PORTAL.get()));
    }

    @Test
    void nothingToLightPasses() {
        BlockPos open = new BlockPos(0, 64, 0);
        // This is a standing obsidian frame whose east column has its middle block removed at x+2,
        // y+1, so the frame is open.
        Set<BlockPos> gap = frame(overworld, rect(open, Direction.Axis.X, 2, 3), Direction.Axis.X, OBSIDIAN);
        // UPDATE_CLIENTS sends no neighbour updates, so only the missing block makes this frame
        // different.
        overworld.setBlock(open.offset(2, 1, 0), AIR, Block.UPDATE_CLIENTS);
        BlockPos stone = new BlockPos(20, 64, 0);
        // A whole frame of stone is not accepted as a portal frame.
        Set<BlockPos> stoneFrame = frame(overworld, rect(stone, Direction.Axis.X, 2, 3), Direction.Axis.X, STONE);
        BlockPos framed = new BlockPos(40, 64, 0);
        // A whole obsidian frame is used for the item checks below, so only the item makes those
        // clicks fail.
        frame(overworld, rect(framed, Direction.Axis.X, 2, 3), Direction.Axis.X, OBSIDIAN);

        ItemStack stick = new ItemStack(new Item(0), 1);
        // An item that cannot ignite passes and keeps its count.
        assertEquals(InteractionResult.PASS, click(overworld, stick, framed.below(), Direction.UP));
        assertEquals(1, stick.getCount());
        // An empty hand also passes.
        assertEquals(InteractionResult.PASS, click(overworld, ItemStack.EMPTY, framed.below(), Direction.UP));
        ItemStack stack = flint();
        assertEquals(InteractionResult.PASS, click(overworld, stack, open.below(), Direction.UP));
        assertEquals(InteractionResult.PASS, click(overworld, stack, stone.below(), Direction.UP));
        // Both flint and steel clicks on unusable frames pass and cost no durability.
        assertEquals(0, stack.getDamageValue());
        // No vanilla portal block may appear in any of the three frames, including the good
        // obsidian one that was never clicked with flint.
        assertEquals(0, count(overworld, gap, Blocks.NETHER_PORTAL) + count(overworld, stoneFrame, Blocks.NETHER_PORTAL)
                + count(overworld, rect(framed, Direction.Axis.X, 2, 3), Blocks.NETHER_PORTAL));
    }

    @Test
    void theClickedFaceDecidesBetweenFlatAndStanding() {
        // One cell closed by obsidian on all six sides fits every axis.
        BlockPos flat = new BlockPos(0, 64, 0);
        BlockPos standing = new BlockPos(10, 64, 0);
        for (BlockPos cell : new BlockPos[]{flat, standing}) {
            // Closing each cell on all six sides lets it be read as a flat or a standing opening,
            // so only the clicked face can decide.
            for (Direction direction : Direction.values()) overworld.setBlock(cell.relative(direction), OBSIDIAN, Block.UPDATE_ALL);
        }
        // The UP face of the block below gives a flat portal.
        click(overworld, flint(), flat.below(), Direction.UP);
        assertTrue(overworld.getBlockState(flat).is(ModBlocks.HORIZONTAL_NETHER_PORTAL.get()));
        // The WEST face of the block to the east gives a standing portal on the X axis.
        click(overworld, flint(), standing.east(), Direction.WEST);
        assertEquals(Direction.Axis.X, overworld.getBlockState(standing).getValue(BlockStateProperties.HORIZONTAL_AXIS));
    }

    @Test
    void aFireChargeIsUsedUpAndACreativePlayerKeepsTheItem() {
        BlockPos first = new BlockPos(0, 64, 0);
        BlockPos second = new BlockPos(10, 64, 0);
        frame(overworld, Set.of(first), Direction.Axis.Y, OBSIDIAN);
        frame(overworld, Set.of(second), Direction.Axis.Y, OBSIDIAN);
        ItemStack charge = new ItemStack(Items.FIRE_CHARGE, 1);
        assertEquals(InteractionResult.SUCCESS, click(overworld, charge, first.below(), Direction.UP));
        // A fire charge lights the ring and the stack of one is used up.
        assertTrue(charge.isEmpty());

        ServerPlayer creative = new ServerPlayer(overworld);
        creative.getAbilities().instabuild = true;
        ItemStack stack = flint();
        assertEquals(InteractionResult.SUCCESS, click(creative, stack, second.below(), Direction.UP));
        // With instabuild set, the same kind of light costs no durability.
        assertEquals(0, stack.getDamageValue());
    }
}
