// Stand-in for Bukkit's Command: the command a plug-in is handed with its label.
package org.bukkit.command;

public class Command {
}
