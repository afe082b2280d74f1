package org.bukkit;

/** Stand-in for Bukkit's materials: a handful of them. */
public enum Material {
	AIR, STONE, BOOK, PAPER, COMPASS, DIAMOND;

	/** The material of exactly that name, or null. */
	public static Material getMaterial(String name) {
		for (Material material : values())
			if (material.name().equals(name))
				return material;
		return null;
	}
}
