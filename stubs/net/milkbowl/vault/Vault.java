// Stand-in for the Vault plug-in with an economy plug-in: enabling it registers an in-memory Economy as a service.
package net.milkbowl.vault;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {
	@Override
	public void onEnable() {
		Bukkit.getServicesManager().register(Economy.class, new Economy(), this);
	}
}
