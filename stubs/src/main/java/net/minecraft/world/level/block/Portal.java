// Stand-in for Minecraft's Portal: what a block that sends entities elsewhere answers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.portal.TeleportTransition;

import org.jetbrains.annotations.Nullable;

public interface Portal {
    default int getPortalTransitionTime(ServerLevel level, Entity entity) {
        return 0;
    }

    @Nullable
    TeleportTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos);

    default Transition getLocalTransition() {
        return Transition.NONE;
    }

    enum Transition {
        CONFUSION, NONE
    }
}
