// Stand-in for Architectury's LifecycleEvent: the server has stopped.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;

import net.minecraft.server.MinecraftServer;

public interface LifecycleEvent {
    Event<ServerState> SERVER_STOPPED = new Event<>(listeners -> server -> listeners.forEach(listener -> listener.stateChanged(server)));

    interface ServerState {
        void stateChanged(MinecraftServer server);
    }
}
