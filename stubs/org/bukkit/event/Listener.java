// Stand-in for the Bukkit API's Listener, for the stand-in server in stubs/.
package org.bukkit.event;

public interface Listener {
}
