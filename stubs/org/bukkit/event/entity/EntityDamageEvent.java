// Stand-in for the Bukkit API's EntityDamageEvent, for the stand-in server in stubs/; the server
// never fires it.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class EntityDamageEvent {
	public enum DamageCause {
		FALL
	}

	private final LivingEntity entity;
	private final DamageCause cause;

	public EntityDamageEvent(LivingEntity entity, DamageCause cause) {
		this.entity = entity;
		this.cause = cause;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public DamageCause getCause() {
		return cause;
	}
}
