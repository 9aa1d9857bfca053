// Stand-in for Bukkit's Chest: a block state holding a 27-slot inventory.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;

public class Chest {
	private final Inventory inventory = Bukkit.createInventory(null, 27, "Chest");

	public Inventory getInventory() {
		return inventory;
	}
}
