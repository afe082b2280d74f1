package org.bukkit.command;

/** Stand-in for Bukkit's command executor. */
public interface CommandExecutor {
	/** False makes the server send the sender the command's usage line. */
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
