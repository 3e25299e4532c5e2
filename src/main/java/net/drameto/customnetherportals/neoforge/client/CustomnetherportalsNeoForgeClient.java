/*
 * Client-only entry point for the same mod id; its constructor takes the event bus and does
 * nothing with it.
 */
package net.drameto.customnetherportals.neoforge.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(value = "customnetherportals", dist = Dist.CLIENT)
public class CustomnetherportalsNeoForgeClient {
    public CustomnetherportalsNeoForgeClient(IEventBus modEventBus) {
    }
}
