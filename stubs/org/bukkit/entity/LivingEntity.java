// Stand-in for the Bukkit API's LivingEntity, for the stand-in server in stubs/.
package org.bukkit.entity;

public interface LivingEntity {
}
