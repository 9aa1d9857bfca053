/*
 * Builds a Bukkit inventory for a player from a list of configured Item entries. getInventory
 * parses each item's id string into a numeric material id and a data byte, and creates the stack.
 * handleItem then runs handleTags to add the skull owner and enchantments, and after that sets a
 * display name and lore with PlaceholderAPI placeholders resolved for that player. The command,
 * permission and alert fields are only stored and handed out through the getters.
 */
package me.torsatec.GuiMaker;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class Gui 
{
	private String identifier, command, name, perm4cmd, cmdAlert, perm4gui, guiAlert;
	private int size;
	private List<Item> items;
	Inventory inv = null;
	
	Gui(String identifier, String command, String name, int size, String perm4cmd, String cmdAlert, String perm4gui, String guiAlert, List<Item> items)
	{
		this.identifier = identifier;
		this.command = command;
		this.name = name;
		this.size = size;
		this.perm4cmd = perm4cmd;
		this.cmdAlert = cmdAlert;
		this.perm4gui = perm4gui;
		this.guiAlert = guiAlert;
		this.items = items;
	}
	
	@SuppressWarnings("deprecation")
	Inventory getInventory(Player p)
	{
		if(inv!=null)
		{
			return inv;
		}
		
		Inventory inv = Bukkit.createInventory(null, size, name);
		for(Item i:items)
		{
			// An id of "35:14" splits into {"35","14"}, giving material id 35 and data 14, while
			// "1" gives data 0. A part that is not a number makes valueOf throw
			// NumberFormatException.
			String[] idString = i.getId().split(":");
			
			int id = Integer.valueOf(idString[0]);
			byte data;
			
			if(idString.length==1)
			{
				data = 0;
			}
			else
			{
				 // Byte.valueOf only accepts -128 to 127, so a data value such as 300 throws
				 // NumberFormatException.
				 data = Byte.valueOf(idString[1]);
			}
			
			// The numeric material lookup and the data-byte constructor are the deprecated calls
			// behind the method's SuppressWarnings.
			ItemStack item = new ItemStack(Material.getMaterial(id), i.getAmount(), data);
			item = handleItem(item, i, p);
			
			
			// Configured slots are one-based, so slot 1 lands at index 0 and slot 9 at index 8.
			inv.setItem(i.getSlot() - 1, item);
		}
		
		return inv;
	}
	
	/**
	 * Tags run first, and the meta is read back afterwards. That way the name and lore are set on
	 * a meta that already carries the skull owner and enchantments.
	 */
	private ItemStack handleItem(ItemStack item, Item i, Player p)
	{
		item = handleTags(item, i.getTags());
		
		ItemMeta meta = item.getItemMeta();
		// A stack with no meta, such as air, gets a fresh stick meta so that setDisplayName has an
		// object to act on.
		if(meta==null)
		{
			meta = Bukkit.getItemFactory().getItemMeta(Material.STICK);
		}
		meta.setDisplayName(PlaceholderAPI.setPlaceholders(p, i.getName()));
		
		// A null lore leaves the stack without lore. Otherwise each line has its placeholders
		// resolved on its own, and the order of the lines is kept.
		if(i.getLore()!=null)
		{
			List<String> placeholderLore = new ArrayList<String>();
			
			for(String s:i.getLore())
			{
				placeholderLore.add(PlaceholderAPI.setPlaceholders(p, s));
			}
			
			meta.setLore(placeholderLore);
		}
		
		item.setItemMeta(meta);
		
		return item;
	}
	
	@SuppressWarnings("deprecation")
	private ItemStack handleTags(ItemStack item, List<String> tags)
	{
		// Each tag is matched by its prefix, and continue stops at the first match. A tag with an
		// unknown prefix is ignored. The enchantment level is the text left after the prefix is
		// removed, so "damage:5" gives DAMAGE_ALL at level 5. addUnsafeEnchantment accepts levels
		// above the usual maximum, and a level that is not a number throws NumberFormatException.
		for(String s:tags)
		{
			if(s.startsWith("skull_skin:"))
			{
				SkullMeta meta = (SkullMeta) item.getItemMeta();
				// replace removes every occurrence of "skull_skin:", not only the leading one, so
				// "skull_skin:X" sets the owner to X.
				meta.setOwner(s.replace("skull_skin:", ""));
				
				item.setItemMeta(meta);
				continue;
			}
			
			if(s.startsWith("arrowdamage:"))
			{
				item.addUnsafeEnchantment(Enchantment.ARROW_DAMAGE, Integer.valueOf(s.replace("arrowdamage:", "")));
				continue;
			}
			
			if(s.startsWith("arrowfire:"))
			{
				item.addUnsafeEnchantment(Enchantment.ARROW_FIRE, Integer.valueOf(s.replace("arrowfire:", "")));
				continue;
			}
			
			if(s.startsWith("arrowinfinite:"))
			{
				item.addUnsafeEnchantment(Enchantment.ARROW_INFINITE, Integer.valueOf(s.replace("arrowinfinite:", "")));
				continue;
			}
			
			if(s.startsWith("damage:"))
			{
				item.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, Integer.valueOf(s.replace("damage:", "")));
				continue;
			}
			
			if(s.startsWith("digspeed:"))
			{
				item.addUnsafeEnchantment(Enchantment.DIG_SPEED, Integer.valueOf(s.replace("digspeed:", "")));
				continue;
			}
			
			if(s.startsWith("durability:"))
			{
				item.addUnsafeEnchantment(Enchantment.DURABILITY, Integer.valueOf(s.replace("durability:", "")));
				continue;
			}
			
			if(s.startsWith("fireaspect:"))
			{
				item.addUnsafeEnchantment(Enchantment.FIRE_ASPECT, Integer.valueOf(s.replace("fireaspect:", "")));
				continue;
			}
			
			if(s.startsWith("knockback:"))
			{
				item.addUnsafeEnchantment(Enchantment.KNOCKBACK, Integer.valueOf(s.replace("knockback:", "")));
				continue;
			}
			
			if(s.startsWith("lootbonusblock:"))
			{
				item.addUnsafeEnchantment(Enchantment.LOOT_BONUS_BLOCKS, Integer.valueOf(s.replace("lootbonusblock:", "")));
				continue;
			}
			
			if(s.startsWith("lootbonusmob:"))
			{
				item.addUnsafeEnchantment(Enchantment.LOOT_BONUS_MOBS, Integer.valueOf(s.replace("lootbonusmob:", "")));
				continue;
			}
			
			if(s.startsWith("luck:"))
			{
				item.addUnsafeEnchantment(Enchantment.LUCK, Integer.valueOf(s.replace("luck:", "")));
				continue;
			}
			
			if(s.startsWith("protectionfire:"))
			{
				item.addUnsafeEnchantment(Enchantment.PROTECTION_FIRE, Integer.valueOf(s.replace("protectionfire:", "")));
				continue;
			}
			
			if(s.startsWith("protectionfall:"))
			{
				item.addUnsafeEnchantment(Enchantment.PROTECTION_FALL, Integer.valueOf(s.replace("protectionfall:", "")));
				continue;
			}
			
			if(s.startsWith("silktouch:"))
			{
				item.addUnsafeEnchantment(Enchantment.SILK_TOUCH, Integer.valueOf(s.replace("silktouch:", "")));
				continue;
			}
		}
		return item;
	}
	
	String getIdentifier()
	{
		return identifier;
	}
	
	String getCommand()
	{
		return command;
	}
	
	String getName()
	{
		return name;
	}
	
	int getSize()
	{
		return size;
	}
	
	String getPerm4Cmd()
	{
		return perm4cmd;
	}
	
	String getCmdAlert()
	{
		return cmdAlert;
	}
	
	String getPerm4Gui()
	{
		return perm4gui;
	}
	
	String getGuiAlert()
	{
		return guiAlert;
	}
	
	/**
	 * The list is returned as it is stored, so changes made through it show up in later
	 * getInventory calls.
	 */
	List<Item> getItems()
	{
		return items;
	}
}
