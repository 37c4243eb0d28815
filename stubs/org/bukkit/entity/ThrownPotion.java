// Stand-in for the Bukkit API's ThrownPotion, for the stand-in server in stubs/.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;

public class ThrownPotion {
	private final LivingEntity shooter;
	private final Collection<PotionEffect> effects;

	public ThrownPotion(LivingEntity shooter, Collection<PotionEffect> effects) {
		this.shooter = shooter;
		this.effects = effects;
	}

	public LivingEntity getShooter() {
		return shooter;
	}

	public Collection<PotionEffect> getEffects() {
		return effects;
	}
}
