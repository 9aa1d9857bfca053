// Stand-in for Bukkit's Block: the block the player looks at, air until the stand-in server's chest line.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
	private Material type = Material.AIR;
	private final Chest state = new Chest();

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
	}

	public Chest getState() {
		return state;
	}
}
