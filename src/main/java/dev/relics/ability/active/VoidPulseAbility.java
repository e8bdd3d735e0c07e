/*
 * Damages, blinds and knocks back every living entity other than the caster around them, then
 * plays a portal and ink burst at the caster.
 */
package dev.relics.ability.active;

import dev.relics.RelicsOfFate;
import dev.relics.ability.ActiveAbility;
import dev.relics.util.Logger;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public final class VoidPulseAbility extends ActiveAbility {

    public VoidPulseAbility(RelicsOfFate plugin) { super(plugin); }

    @Override public String getId()          { return "VOID_PULSE"; }
    @Override public String getDisplayName() { return "&5◉ Void Pulse"; }
    @Override public String getDescription() { return "Release a pulse that blinds and knocks back nearby enemies."; }

    @Override
    public void execute(Player player, double relicPower) {
        double dmg       = scale(3.0, relicPower);
        // Blindness lasts at least 20 ticks, and the scaled value is truncated, so 59.6 gives 59.
        int    blindTicks = (int) Math.max(20, scale(60, relicPower));

        Location loc = player.getLocation();
        // The box reaches 5 blocks out on x and z and 4 on y around the caster's feet.
        for (Entity e : loc.getWorld().getNearbyEntities(loc, 5, 4, 5)) {
            if (e instanceof LivingEntity le && !e.equals(player)) {
                le.damage(dmg, player);
                le.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, blindTicks, 0, false, true));
                // Knockback points away from the caster, and a zero difference is sent along +x
                // because it cannot be normalized. An entity 2 blocks south at the same height
                // gives (0,0,2), which normalizes to (0,0,1), scales to (0,0,1.1) and then gets Y
                // 0.4.
                Vector diff = le.getLocation().toVector().subtract(loc.toVector());
                Vector kb = (diff.lengthSquared() > 0.0001 ? diff.normalize() : new Vector(1, 0, 0))
                        .multiply(1.1).setY(0.4);
                le.setVelocity(kb);
            }
        }

        loc.getWorld().spawnParticle(Particle.PORTAL,    loc, 150, 2, 1, 2, 0.5);
        loc.getWorld().spawnParticle(Particle.SQUID_INK, loc.clone().add(0, 1, 0),
                20, 1.5, 1, 1.5, 0.05);
        loc.getWorld().playSound(loc, Sound.ENTITY_ENDERMAN_SCREAM, 1.5f, 0.4f);
        Logger.sendActionBar(player, "&5◉ Void Pulse!");
    }
}
