// Stand-in for Minecraft's PoiTypes: the nether portal type and the game's own state table.
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class PoiTypes {
    public static final ResourceKey<PoiType> NETHER_PORTAL =
            ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, Identifier.withDefaultNamespace("nether_portal"));

    /** Filled once, with the game's own types; a type registered later does not enter it. */
    private static final Map<BlockState, Holder<PoiType>> TYPE_BY_STATE = new HashMap<>();

    static {
        Set<BlockState> states = Set.copyOf(Blocks.NETHER_PORTAL.getStateDefinition().getPossibleStates());
        Holder<PoiType> holder = BuiltInRegistries.POINT_OF_INTEREST_TYPE.register(NETHER_PORTAL, new PoiType(states, 0, 1));
        states.forEach(state -> TYPE_BY_STATE.put(state, holder));
    }

    public static Optional<Holder<PoiType>> forState(BlockState state) {
        return Optional.ofNullable(TYPE_BY_STATE.get(state));
    }

    public static boolean hasPoi(BlockState state) {
        return TYPE_BY_STATE.containsKey(state);
    }
}
