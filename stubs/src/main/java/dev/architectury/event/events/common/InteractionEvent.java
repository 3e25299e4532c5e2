// Stand-in for Architectury's InteractionEvent: a player right-clicking a block.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

public interface InteractionEvent {
    Event<RightClickBlock> RIGHT_CLICK_BLOCK = new Event<>(listeners -> (player, hand, pos, face) -> {
        for (RightClickBlock listener : listeners) {
            InteractionResult result = listener.click(player, hand, pos, face);
            if (result != InteractionResult.PASS) return result;
        }
        return InteractionResult.PASS;
    });

    interface RightClickBlock {
        InteractionResult click(Player player, InteractionHand hand, BlockPos pos, Direction face);
    }
}
