package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Stand-in for CraftBukkit's player: starts with a new player's values, changed by the console's set line. */
public class CraftPlayer implements Player {
	/** Stand-in for the server's own player object, which holds the ping. */
	public static class EntityPlayer {
		public int ping;
	}

	private final EntityPlayer handle = new EntityPlayer();
	private final String name;
	private final List<String> permissions;
	private int level, food = 20, kills, deaths;
	private float exp;
	private double health = 20;
	private GameMode gameMode = GameMode.SURVIVAL;
	private String world = "world";
	private Inventory openInventory;

	public CraftPlayer(String name, List<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	/** KEY: level, exp, health, food, gamemode, world, kills, deaths or ping. */
	public void set(String key, String value) {
		switch (key) {
		case "level": level = Integer.parseInt(value); break;
		case "exp": exp = Float.parseFloat(value); break;
		case "health": health = Double.parseDouble(value); break;
		case "food": food = Integer.parseInt(value); break;
		case "gamemode": gameMode = GameMode.valueOf(value.toUpperCase()); break;
		case "world": world = value; break;
		case "kills": kills = Integer.parseInt(value); break;
		case "deaths": deaths = Integer.parseInt(value); break;
		case "ping": handle.ping = Integer.parseInt(value); break;
		default: throw new IllegalArgumentException("unknown key " + key);
		}
	}

	/**
	 * Null until an inventory is opened, whereas Bukkit always returns a view, the player's own
	 * when nothing else is open.
	 */
	public Inventory getOpenInventory() {
		return openInventory;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	/**
	 * Only the permissions given at join count; Bukkit also grants operators and plugin.yml
	 * defaults.
	 */
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public int getLevel() {
		return level;
	}

	public float getExp() {
		return exp;
	}

	public double getHealth() {
		return health;
	}

	public int getFoodLevel() {
		return food;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public World getWorld() {
		return () -> world;
	}

	public int getStatistic(Statistic statistic) {
		return statistic == Statistic.DEATHS ? deaths : statistic == Statistic.PLAYER_KILLS ? kills : 0;
	}

	/** Prints the inventory's title and each filled slot. */
	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		System.out.println(name + " opened \"" + inventory.getName() + "\" (" + inventory.getSize() + " slots)");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null)
				System.out.println("  slot " + slot + ": " + item.getType() + " \"" + item.getItemMeta().getDisplayName()
						+ "\" lore " + item.getItemMeta().getLore());
		}
	}
}
