// Stand-in for Minecraft's MinecraftServer: holds the levels by dimension.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    /**
     * Not in Minecraft, whose server creates its levels itself at startup.
     */
    public ServerLevel createLevel(ResourceKey<Level> dimension, int minY, int maxY) {
        ServerLevel level = new ServerLevel(this, dimension, minY, maxY);
        levels.put(dimension, level);
        return level;
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }
}
