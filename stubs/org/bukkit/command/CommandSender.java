// Stand-in for Bukkit's CommandSender: whoever typed a command, a player or the console.
package org.bukkit.command;

public interface CommandSender {
}
