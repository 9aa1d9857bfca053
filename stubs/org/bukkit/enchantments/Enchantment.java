// Stand-in for Bukkit's Enchantment: the enchantments the plug-in's tags add.
package org.bukkit.enchantments;

public enum Enchantment {
	ARROW_DAMAGE, ARROW_FIRE, ARROW_INFINITE, DAMAGE_ALL, DIG_SPEED, DURABILITY, FIRE_ASPECT, KNOCKBACK,
	LOOT_BONUS_BLOCKS, LOOT_BONUS_MOBS, LUCK, PROTECTION_FIRE, PROTECTION_FALL, SILK_TOUCH
}
