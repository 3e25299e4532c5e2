/*
 * Runs the Fabric client entry point alone and checks that it registers no point-of-interest type
 * for horizontal portals. Then it starts the mod through the Fabric path and checks the result
 * with GameTest.assertStarted.
 */
package net.drameto.customnetherportals;

import static org.junit.jupiter.api.Assertions.assertTrue;

import host.GameHost;
import net.drameto.customnetherportals.fabric.client.CustomnetherportalsFabricClient;
import net.minecraft.core.registries.BuiltInRegistries;
import net.drameto.customnetherportals.portal.poi.ModPois;
import org.junit.jupiter.api.Test;

class FabricStartTest {
    @Test
    void fabricEntrypointsStartTheMod() throws Exception {
        new CustomnetherportalsFabricClient().onInitializeClient();
        // The POI type must still be absent here, so registering it is left to the common start
        // and not to the client entry point.
        assertTrue(BuiltInRegistries.POINT_OF_INTEREST_TYPE.get(ModPois.HORIZONTAL_NETHER_PORTAL).isEmpty());
        GameHost.startFabric();
        GameTest.assertStarted();
    }
}
