// Stand-in for Minecraft's BlockStateProperties: the nether portal's axis.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final Property<Direction.Axis> HORIZONTAL_AXIS = new Property<>("axis", List.of(Direction.Axis.X, Direction.Axis.Z));
}
