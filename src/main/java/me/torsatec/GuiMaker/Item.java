/*
 * Holds one configured GUI entry: id string, stack amount, display name, lore, slot, click actions
 * and tags. Gui reads these through the getters when it builds stacks.
 */
package me.torsatec.GuiMaker;

import java.util.List;

public class Item 
{
	private String id;
	private int amount;
	private String name;
	private List<String> lore;
	private int slot;
	private List<String> onClick;
	private List<String> tags;
	
	Item(String id, int amount, String name, List<String> lore, int slot, List<String> onClick, List<String> tags)
	{
		this.id = id;
		this.amount = amount;
		this.name = name;
		this.lore = lore;
		this.slot = slot;
		this.onClick = onClick;
		this.tags = tags;
	}
	
	String getId()
	{
		return id;
	}
	
	int getAmount()
	{
		return amount;
	}
	
	String getName()
	{
		return name;
	}
	
	List<String> getLore()
	{
		return lore;
	}
	
	/**
	 * Gui treats this value as one-based and places the stack at index slot minus one.
	 */
	int getSlot()
	{
		return slot;
	}
	
	List<String> getOnClick()
	{
		return onClick;
	}
	
	List<String> getTags()
	{
		return tags;
	}
}
