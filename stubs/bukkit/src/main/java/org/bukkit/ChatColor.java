// Stand-in for Bukkit's ChatColor: a colour's string form is its chat colour code.
package org.bukkit;

public enum ChatColor {
	DARK_RED('4'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
