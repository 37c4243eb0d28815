// Stand-in for the Bukkit API's ThrownPotion, for the stand-in server in stubs/.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;

public class ThrownPotion {
	private final Collection<PotionEffect> effects;

	public ThrownPotion(Collection<PotionEffect> effects) {
		this.effects = effects;
	}

	public Collection<PotionEffect> getEffects() {
		return effects;
	}
}
