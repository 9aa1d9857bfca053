// Stand-in for Bukkit's Material: the materials the plug-in and its GUI files use, with their legacy numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), CHEST(54), DIAMOND(264), DIAMOND_SWORD(276), STICK(280), PAPER(339), COMPASS(345), SKULL_ITEM(397);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
