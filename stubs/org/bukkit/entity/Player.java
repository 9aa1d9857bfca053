// Stand-in for Bukkit's Player: the one player online at the stand-in server; what the player is shown is printed.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender {
	private final String name;
	private boolean op;
	private final Set<String> permissions = new HashSet<>();
	private final Block targetBlock = new Block();
	private Inventory openInventory;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	// An op has every permission; anyone else only the nodes given.
	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		return targetBlock;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		System.out.println(name + " opened " + inventory.getTitle());
		for (int i = 0; i < inventory.getSize(); i++) {
			if (inventory.getItem(i) != null) {
				System.out.println("  " + i + ": " + inventory.getItem(i));
			}
		}
	}

	public void closeInventory() {
		if (openInventory != null) {
			System.out.println(name + " closed " + openInventory.getTitle());
		}
		openInventory = null;
	}

	// A command typed in chat: the listeners see it first, then a plug-in's command or the server runs it.
	public void chat(String message) {
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, message);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled() && !Bukkit.dispatchCommand(this, message.substring(1))) {
			System.out.println(name + " ran " + message + (op ? " as op" : " as non-op"));
		}
	}
}
