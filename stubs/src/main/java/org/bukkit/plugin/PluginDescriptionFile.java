package org.bukkit.plugin;

import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;

/** Stand-in for Bukkit's plugin.yml reader. */
public class PluginDescriptionFile extends FileConfiguration {
	/**
	 * Bukkit's reader rejects a file missing name, main or version; this one does not.
	 */
	public PluginDescriptionFile(InputStream in) {
		super(in);
	}

	public String getName() {
		return getString("name");
	}

	public String getVersion() {
		return getString("version");
	}
}
