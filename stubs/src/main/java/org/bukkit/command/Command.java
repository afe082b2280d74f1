package org.bukkit.command;

/** Stand-in for Bukkit's plug-in command: a command of plugin.yml, its usage line and the plug-in that runs it. */
public class Command {
	private final String name, usage;
	private final CommandExecutor executor;

	public Command(String name, String usage, CommandExecutor executor) {
		this.name = name;
		this.usage = usage;
		this.executor = executor;
	}

	public String getName() {
		return name;
	}

	public String getUsage() {
		return usage;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}
}
