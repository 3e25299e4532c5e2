/*
 * Tests the cache of flat portal shapes. light() frames a one-cell ring, lights it and checks the
 * shape was cached. Each test then ages the entry through game time or drops it through break
 * events, neighbour updates or the server-stopped event, and checks the cache or a second light.
 */
package net.drameto.customnetherportals;

import static host.GameHost.frame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

class ShapeCacheTest extends GameTest {
    private final BlockPos inside = new BlockPos(0, 64, 0);

    private void light() {
        frame(overworld, Set.of(inside), Direction.Axis.Y, OBSIDIAN);
        assertEquals(InteractionResult.SUCCESS, click(overworld, flint(), inside.below(), Direction.UP));
        assertTrue(cached(overworld, inside));
    }

    @Test
    void aDetectedShapeIsReusedFor100Ticks() {
        light();
        // Taken away without neighbour updates: only the cached shape still says the frame is whole.
        overworld.setBlock(inside.west(), AIR, Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        // After exactly 100 ticks the stale shape still lets the broken ring light.
        for (int i = 0; i < 100; i++) overworld.tickTime();
        assertEquals(InteractionResult.SUCCESS, click(overworld, flint(), inside.below(), Direction.UP));
        // One tick later the entry has expired, so the ring is checked again and the click passes.
        overworld.tickTime();
        assertEquals(InteractionResult.PASS, click(overworld, flint(), inside.below(), Direction.UP));
    }

    @Test
    void breaksAndNeighbourChangesDropShapesWithin24Blocks() {
        light();
        // One break is 25 blocks away and the other reports stone as the broken state, so neither
        // drops the shape.
        BlockEvent.BREAK.invoker().breakBlock(overworld, inside.offset(25, 0, 0), OBSIDIAN, null, null);
        BlockEvent.BREAK.invoker().breakBlock(overworld, inside.offset(1, 0, 0), STONE, null, null);
        assertTrue(cached(overworld, inside));
        // Obsidian broken exactly 24 blocks away is in reach and drops it.
        BlockEvent.BREAK.invoker().breakBlock(overworld, inside.offset(24, 0, 0), OBSIDIAN, null, null);
        assertFalse(cached(overworld, inside));

        light();
        // Replacing the north ring block with neighbour updates also drops the shape.
        overworld.setBlock(inside.north(), STONE, Block.UPDATE_ALL);
        assertFalse(cached(overworld, inside));
    }

    @Test
    void stoppingTheServerDropsEveryDimension() {
        light();
        frame(nether, Set.of(inside), Direction.Axis.Y, OBSIDIAN);
        click(nether, flint(), inside.below(), Direction.UP);
        assertTrue(cached(nether, inside));
        // Shapes cached in two dimensions are both dropped by one stop event.
        LifecycleEvent.SERVER_STOPPED.invoker().stateChanged(server);
        assertFalse(cached(overworld, inside));
        assertFalse(cached(nether, inside));
    }
}
