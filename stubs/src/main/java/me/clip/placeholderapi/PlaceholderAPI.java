package me.clip.placeholderapi;

import org.bukkit.entity.Player;

/** Stand-in for PlaceholderAPI: no placeholder expansion is installed, so text comes back as it stands. */
public class PlaceholderAPI {
	public static String setPlaceholders(Player player, String text) {
		return text;
	}
}
