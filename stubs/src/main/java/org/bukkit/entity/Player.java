package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

/** Stand-in for Bukkit's player: the members the plug-in calls. */
public interface Player extends CommandSender {
	boolean hasPermission(String permission);

	int getLevel();

	float getExp();

	double getHealth();

	int getFoodLevel();

	GameMode getGameMode();

	World getWorld();

	int getStatistic(Statistic statistic);

	/**
	 * Bukkit's openInventory returns an InventoryView; this one returns nothing.
	 */
	void openInventory(Inventory inventory);
}
