// Stand-in for the Bukkit API's PotionEffectType, for the stand-in server in stubs/: the effects
// that /potion list names, with the game's ids.
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED(1), SLOW(2), FAST_DIGGING(3), SLOW_DIGGING(4), INCREASE_DAMAGE(5), HEAL(6), HARM(7),
	JUMP(8), CONFUSION(9), REGENERATION(10), DAMAGE_RESISTANCE(11), FIRE_RESISTANCE(12),
	WATER_BREATHING(13), BLINDNESS(15), HUNGER(17), WEAKNESS(18), POISON(19);

	private final int id;

	PotionEffectType(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name();
	}

	/** The type of that upper-case name, or null. */
	public static PotionEffectType getByName(String name) {
		for (PotionEffectType type : values()) {
			if (type.name().equals(name)) {
				return type;
			}
		}
		return null;
	}
}
