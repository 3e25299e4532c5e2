/*
 * Fabric entry point whose onInitialize hook hands all mod startup to the shared
 * Customnetherportals.init().
 */
package net.drameto.customnetherportals.fabric;

import net.fabricmc.api.ModInitializer;
import net.drameto.customnetherportals.Customnetherportals;

public class CustomnetherportalsFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        Customnetherportals.init();
    }
}
