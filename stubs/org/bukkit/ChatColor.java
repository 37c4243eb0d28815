// Stand-in for the Bukkit API's chat colours, for the stand-in server in stubs/.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), GRAY('7'), GOLD('6');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
