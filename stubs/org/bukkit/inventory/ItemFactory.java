// Stand-in for Bukkit's ItemFactory: a new, empty meta for a material (none for air, a skull's for a skull).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemFactory {
	public ItemMeta getItemMeta(Material material) {
		if (material == Material.AIR) {
			return null;
		}
		return material == Material.SKULL_ITEM ? new SkullMeta() : new ItemMeta();
	}
}
