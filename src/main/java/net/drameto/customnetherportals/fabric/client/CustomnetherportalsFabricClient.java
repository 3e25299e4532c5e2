/*
 * Fabric client entry point whose onInitializeClient hook performs no client-side setup.
 */
package net.drameto.customnetherportals.fabric.client;

import net.fabricmc.api.ClientModInitializer;

public class CustomnetherportalsFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
    }
}
