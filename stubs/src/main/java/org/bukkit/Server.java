package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

/** Stand-in for Bukkit's server interface: the members the plug-in calls. */
public interface Server {
	PluginManager getPluginManager();

	Inventory createInventory(Player owner, int size, String title);

	/** The online player of that name, case ignored, or null. */
	Player getPlayer(String name);
}
