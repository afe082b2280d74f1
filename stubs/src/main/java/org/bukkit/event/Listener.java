package org.bukkit.event;

/** Stand-in for Bukkit's mark of a class with event handlers. */
public interface Listener {
}
