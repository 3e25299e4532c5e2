// Stand-in for Architectury's BlockEvent: a player breaking a block.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;
import dev.architectury.utils.value.IntValue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public interface BlockEvent {
    Event<Break> BREAK = new Event<>(listeners -> (level, pos, state, player, xp) -> {
        for (Break listener : listeners) {
            EventResult result = listener.breakBlock(level, pos, state, player, xp);
            if (result.interruptsFurtherEvaluation()) return result;
        }
        return EventResult.pass();
    });

    interface Break {
        EventResult breakBlock(Level level, BlockPos pos, BlockState state, ServerPlayer player, @Nullable IntValue xp);
    }
}
