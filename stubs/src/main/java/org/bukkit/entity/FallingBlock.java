/* Stand-in for the Paper/Bukkit server API (not the real one): only what the plug-in calls. */
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.block.data.BlockData;

/** Falls along its velocity with gravity; on landing it becomes a placed block unless its drop is cancelled. */
public class FallingBlock extends Entity {
    private final BlockData data;
    /**
     * dropItem and hurtEntities are only stored; Bukkit acts on both when the block lands.
     */
    private boolean dropItem = true, cancelDrop, hurtEntities, gravity = true;

    public FallingBlock(Location location, BlockData data) {
        super(UUID.randomUUID(), location);
        this.data = data;
    }

    public BlockData getBlockData() { return data; }
    public void setDropItem(boolean drop) { dropItem = drop; }
    public boolean getDropItem() { return dropItem; }
    public void setCancelDrop(boolean cancel) { cancelDrop = cancel; }
    public void setHurtEntities(boolean hurt) { hurtEntities = hurt; }
    public boolean canHurtEntities() { return hurtEntities; }
    public void setGravity(boolean g) { gravity = g; }
    public boolean hasGravity() { return gravity; }

    @Override
    public void tick() {
        super.tick();
        if (gravity) setVelocity(getVelocity().add(new org.bukkit.util.Vector(0, -0.04, 0)));
        teleport(getLocation().add(getVelocity()));
        if (gravity && isOnGround() && !cancelDrop) {
            Location at = getLocation();
            while (!at.getBlock().isPassable()) at.add(0, 1, 0);
            at.getBlock().setType(data.getMaterial());
        }
        if ((gravity && isOnGround()) || location.getY() < -64) remove();
    }
}
