package org.bukkit;

/** Stand-in for Bukkit's statistics: the ones the plug-in reads. */
public enum Statistic {
	DEATHS, PLAYER_KILLS
}
