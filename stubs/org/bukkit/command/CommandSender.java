// Stand-in for the Bukkit API's CommandSender, for the stand-in server in stubs/.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);
}
