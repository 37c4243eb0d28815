// Stand-in for the Bukkit API's Command, for the stand-in server in stubs/.
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
