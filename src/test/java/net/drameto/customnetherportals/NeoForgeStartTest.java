/*
 * Builds the NeoForge client class on an empty event bus and checks that it registers no POI type
 * for horizontal portals. Then it starts the mod through the NeoForge path and checks the result
 * with GameTest.assertStarted.
 */
package net.drameto.customnetherportals;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameHost;
import net.drameto.customnetherportals.neoforge.client.CustomnetherportalsNeoForgeClient;
import net.drameto.customnetherportals.portal.poi.ModPois;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.BusBuilder;
import org.junit.jupiter.api.Test;

class NeoForgeStartTest {
    @Test
    void modClassesStartTheMod() throws Exception {
        new CustomnetherportalsNeoForgeClient(BusBuilder.builder().build());
        assertTrue(BuiltInRegistries.POINT_OF_INTEREST_TYPE.get(ModPois.HORIZONTAL_NETHER_PORTAL).isEmpty());
        GameHost.startNeoForge();
        GameTest.assertStarted();
    }
}
