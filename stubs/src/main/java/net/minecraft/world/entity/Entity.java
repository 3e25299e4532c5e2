// Stand-in for Minecraft's Entity: position, velocity, rotations and portal travel.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private Portal portal;
    private BlockPos portalEntrance;
    private int portalTime;
    private boolean insidePortalThisTick;

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() { return level; }
    public Vec3 position() { return position; }
    public void setPos(Vec3 position) { this.position = position; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public boolean canUsePortal(boolean allowPassengers) {
        // Always true here; Minecraft also requires the entity to be alive and, unless
        // allowPassengers, not a passenger.
        return true;
    }

    public void setAsInsidePortal(Portal portal, BlockPos pos) {
        if (this.portal != portal) portalTime = 0;
        this.portal = portal;
        this.portalEntrance = pos.immutable();
        insidePortalThisTick = true;
    }

    /**
     * One game tick: the block at the entity's position handles it, and once the portal's
     * transition time has been spent inside, the portal sends it on.
     */
    public void tick() {
        insidePortalThisTick = false;
        BlockPos pos = blockPosition();
        level.getBlockState(pos).entityInside(level, pos, this, InsideBlockEffectApplier.NOOP, true);
        if (portal == null) return;
        if (!insidePortalThisTick) {
            portal = null;
            portalTime = 0;
        } else if (level instanceof ServerLevel serverLevel && ++portalTime >= portal.getPortalTransitionTime(serverLevel, this)) {
            TeleportTransition transition = portal.getPortalDestination(serverLevel, this, portalEntrance);
            // No portal cooldown is set here, unlike Minecraft, so an entity that lands inside a
            // portal starts counting again on its next tick.
            portal = null;
            portalTime = 0;
            if (transition != null) teleport(transition);
        }
    }

    public void teleport(TeleportTransition transition) {
        level = transition.newLevel();
        position = transition.position();
        deltaMovement = transition.deltaMovement();
        yRot = transition.yRot();
        xRot = transition.xRot();
        transition.postTeleportTransition().onTransition(this);
    }
}
