/*
 * NeoForge entry point; constructing it runs the shared initializer once and leaves the mod event
 * bus it receives unused.
 */
package net.drameto.customnetherportals.neoforge;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.drameto.customnetherportals.Customnetherportals;

@Mod("customnetherportals")
public class CustomnetherportalsNeoForge {
    public CustomnetherportalsNeoForge(IEventBus modEventBus) {
        Customnetherportals.init();
    }
}
