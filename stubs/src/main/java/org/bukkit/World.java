package org.bukkit;

/** Stand-in for Bukkit's world: only its name. */
public interface World {
	String getName();
}
