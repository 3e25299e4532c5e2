// Stand-in for Minecraft's ServerLevel: a level with its server, POI records and portal forcer.
package net.minecraft.server.level;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.PortalForcer;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final PoiManager poiManager = new PoiManager();
    private final PortalForcer portalForcer = new PortalForcer(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, int maxY) {
        super(dimension, minY, maxY);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }
    public PoiManager getPoiManager() { return poiManager; }
    public PortalForcer getPortalForcer() { return portalForcer; }

    /** Moves the POI record of a changed block from its old type to its new one. */
    @Override
    protected void onBlockStateChange(BlockPos pos, BlockState oldState, BlockState newState) {
        Optional<Holder<PoiType>> oldType = PoiTypes.forState(oldState);
        Optional<Holder<PoiType>> newType = PoiTypes.forState(newState);
        if (oldType.equals(newType)) return;
        // Minecraft queues this removal and addition on the server thread and keeps
        // pos.immutable(); this stub applies both at once to pos as given.
        oldType.ifPresent(type -> poiManager.remove(pos));
        newType.ifPresent(type -> poiManager.add(pos, type));
    }
}
