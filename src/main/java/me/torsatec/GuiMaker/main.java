/*
 * Turns YAML files in the plugin's Guis folder into clickable chest menus for players. onEnable
 * creates the folders and sample files, registers the listeners, then calls loadGuis, which
 * rebuilds the shared guis list that both event handlers read. onPreCommand opens a menu when a
 * chat command matches one of its commands, and onClick runs the clicked item's onClick entries in
 * order, charging through the Vault economy when one is present. The /guimaker command either
 * reloads the files or writes the looked-at chest out as a new menu file and reloads.
 */
package me.torsatec.GuiMaker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener {
	
	main Main = this;
	
	//prefix for messages
	public String prefix;
	/**
	 * Reset plus gray, placed between a command and its description in help text.
	 */
	public String help;
	
	static Map<String, String> prefixMap = new HashMap<String, String>();

	/**
	 * Replaced by each loadGuis call and read by both event handlers, so a reload takes effect on
	 * the next command or click.
	 */
	List<Gui> guis = new ArrayList<>();
	
	@Override
	public void onEnable(){
		File pluginDir = new File("plugins/GuiMaker");
		if(!pluginDir.exists()){
			pluginDir.mkdir();
		}
		File guisDir = new File("plugins/GuiMaker/Guis");
		if(!guisDir.exists()){
			guisDir.mkdir();
		}
		// Bundled samples are copied only when absent, so edits to them survive restarts.
		File exampleGui = new File("plugins/GuiMaker/Guis/exampleGui.yml");
		if(!exampleGui.exists()){
			copy(getResource("exampleGui.yml"), exampleGui);
		}
		File staffGui = new File("plugins/GuiMaker/Guis/staffGui.yml");
		if(!staffGui.exists()){
			copy(getResource("staffGui.yml"), staffGui);
		}
		
		prefix = "GuiMaker ";
		help = ChatColor.RESET+""+ChatColor.GRAY;
		getLogger().info("GuiMaker from SampleAuthor enabling!");
		
		// Listeners are registered before loadGuis fills the list; until then they simply find no
		// menus.
		Bukkit.getPluginManager().registerEvents(this, this);
		loadGuis();
		loadEcon();
		checkPluginUpdate();
	}

	@Override
	public void onDisable(){
		getLogger().info("GuiMaker from SampleAuthor shutting down. Bshzzzzzz");
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		boolean explain = false;
		boolean perm = false;
		if(sender instanceof Player){
			Player p = (Player) sender;
			if(label.equalsIgnoreCase("guimaker")){
				if(p.hasPermission("guimaker.admin")){
					// A count of one is only acted on for "reload"; any other single word falls
					// through silently.
					if(args.length == 1){
						if(args[0].equalsIgnoreCase("reload")){
							loadGuis();
							for(Player player : Bukkit.getOnlinePlayers()){
								// The confirmation goes to every online operator, not just the
								// sender.
								if(player.isOp()){player.sendMessage("Guis Reloaded");}
							}
						}
					} else if(args.length == 2){
						if(args[0].equalsIgnoreCase("save")){
							// Looks up to 15 blocks along the player's sight; anything but a chest
							// ends the command with no message.
							Block b = p.getTargetBlock(null, 15);
							if(b.getType().equals(Material.CHEST)){
								String name = args[1];
								// An existing file of that name is never overwritten.
								File guiFile = new File("plugins/GuiMaker/Guis/"+name+".yml");
								if(guiFile.exists()){
									p.sendMessage(prefix+"That is already a saved gui's name.");
									return false;
								}
								copy(getResource("template.yml"), guiFile);
								FileConfiguration config = YamlConfiguration.loadConfiguration(guiFile);
								config.set("name", name);
								Chest chest = (Chest) b.getState();
								Inventory inv = chest.getInventory();
								config.set("size", inv.getSize());
								// Slots are written 1-based: chest slot 0 becomes Items.1 with
								// slot 1, which onClick undoes by comparing against slot minus
								// one.
								for(int i = 0; i < inv.getSize(); i++){
									if(inv.getItem(i) != null && !inv.getItem(i).getType().equals(Material.AIR)){
										// Stored as "typeId:data", e.g. a material with id 35 and
										// data 14 is saved as "35:14".
										config.set("Items."+(i+1)+".id", inv.getItem(i).getTypeId() + ":" + inv.getItem(i).getData().getData());
										config.set("Items."+(i+1)+".amount", inv.getItem(i).getAmount());
										if(inv.getItem(i).hasItemMeta() && inv.getItem(i).getItemMeta().hasLore()){
											config.set("Items."+(i+1)+".lore", inv.getItem(i).getItemMeta().getLore());
										}
										if(inv.getItem(i).hasItemMeta() && inv.getItem(i).getItemMeta().hasDisplayName()){
											config.set("Items."+(i+1)+".name", inv.getItem(i).getItemMeta().getDisplayName());
										} else {
											// With no display name the material's enum name is
											// used, so every saved item has a name.
											config.set("Items."+(i+1)+".name", inv.getItem(i).getType().name());
										}
										config.set("Items."+(i+1)+".slot", i+1);
										List<String> tags = new ArrayList<>();
										if(inv.getItem(i).getType().equals(Material.SKULL_ITEM)){
											SkullMeta meta = (SkullMeta) inv.getItem(i).getItemMeta();
											if(meta.hasOwner()){
												tags.add("skull_skin:" + meta.getOwner());
											}
										}
										config.set("Items."+(i+1)+".tags", tags);
										// Saved with no actions; the admin fills these in by hand
										// afterwards.
										config.set("Items."+(i+1)+".onClick", new ArrayList<String>());
									}
								}
								try {
									config.save(guiFile);
								} catch (IOException e) {
									e.printStackTrace();
									p.sendMessage(prefix+"Could not save " + name + " as a GUI");
									return false;
								}
								p.sendMessage(prefix+"Successfully saved " + name + " as a GUI");
								// The new file becomes a menu only if its Enabled key reads
								// "true", as loadGuis requires.
								loadGuis();
							}
						} else {
							explain = true;
						}
					} else {
						explain = true;
					}
				} else {
					perm = true;
				}
			}
			if(explain){
				p.sendMessage(prefix + "Commands:");
				if(p.hasPermission("guimaker.admin")){
					p.sendMessage("/guimaker save (name)"+help+"- Saves the chest being looked at as a gui. You must then goto the file and finish configuration.");
					p.sendMessage("/guimaker reload"+help+"- Reloads...");
				}
			}
		} else {
			getLogger().info(prefix + "This command can only be used by a player!");
		}
		return false;
	}
	
	private void loadGuis() {
		guis.clear();
		File guisDir = new File("plugins/GuiMaker/Guis");
		guis = new ArrayList<>();
		// Every file in the folder is read as YAML, whatever its extension.
		for(File guiFile : guisDir.listFiles()){
			FileConfiguration guiConfig = YamlConfiguration.loadConfiguration(guiFile);
			// The check is a case-insensitive string match, so "TRUE" and "true" both enable a
			// file.
			if("true".equalsIgnoreCase(guiConfig.getString("Enabled"))){
				ConfigurationSection sec = guiConfig.getConfigurationSection("Items");
				List<Item> items = new ArrayList<>();
				for(String entry : sec.getKeys(false)){
					List<String> lore = null;
					if(sec.contains(entry + ".lore")) {
						lore = new ArrayList<>();
						for(String s : sec.getStringList(entry + ".lore")){
							// Each lore line is prefixed with RESET so item colors do not carry
							// over from the client's default styling.
							lore.add(ChatColor.RESET+makeColors(s));
						}
					}
					items.add(new Item(sec.getString(entry + ".id"), sec.getInt(entry + ".amount"), ChatColor.RESET+makeColors(sec.getString(entry + ".name")), lore, sec.getInt(entry + ".slot"), sec.getStringList(entry + ".onClick"), sec.getStringList(entry + ".tags")));
				}
				// the title carries a hidden "gm" marker made of color codes
				Gui gui = new Gui(guiFile.getName().replace(".yml", ""), guiConfig.getString("command"), makeColors(guiConfig.getString("name") + convertToInvisibleString("gm")), guiConfig.getInt("size"), makeColors(guiConfig.getString("permission_for_command")), makeColors(guiConfig.getString("no_command_perm_alert")), makeColors(guiConfig.getString("permission_for_gui")), makeColors(guiConfig.getString("no_open_perm_alert")), items);
				guis.add(gui);
			}
		}
	}

	/**
	 * The command key may list several commands separated by ";" and each is compared with the
	 * whole chat message, case-sensitively and including the slash and any arguments, so "/shop"
	 * matches but "/Shop" or "/shop 2" do not.
	 */
	@EventHandler
	public void onPreCommand(PlayerCommandPreprocessEvent e){
		for(Gui g : guis){
			boolean isGuiCommand = false;
			for(String command : g.getCommand().split(";")){
				if(e.getMessage().equals(command)){
					isGuiCommand = true;
				}
			}
			if(isGuiCommand){
				Player p = e.getPlayer();
				e.setCancelled(true);
				// The command permission is checked before the open permission, and each failure
				// sends its own configured alert.
				if(p.hasPermission(g.getPerm4Cmd())){
					if(p.hasPermission(g.getPerm4Gui())){
						p.openInventory(g.getInventory(p));
					} else {
						p.sendMessage(g.getGuiAlert());
					}
				} else {
					p.sendMessage(g.getCmdAlert());
				}
			}
		}
	}
	
	@EventHandler
	public void onClick(InventoryClickEvent e){
		// Clicks with these sentinel slot numbers are ignored before any inventory is inspected.
		if(e.getSlot() == -99 || e.getSlot() == -999){
			return;
		}
		if(e.getClickedInventory() == null){
			return;
		}
		if(e.getClickedInventory().getTitle() == null){
			return;
		}
		for(int z = 0; z < guis.size(); z++){
			// A menu is recognised by comparing the clicked inventory's title or name with each
			// loaded menu's name; the first match is used and the method returns after it.
			if(e.getClickedInventory().getTitle().equals(guis.get(z).getName()) || e.getClickedInventory().getName().equals(guis.get(z).getName())){
				// Cancelling stops items from being taken out of or put into a menu.
				e.setCancelled(true);
				Gui gui = guis.get(z);
				Player p = (Player) e.getWhoClicked();
				for(Item i : gui.getItems()){
					if(e.getSlot() == i.getSlot()-1){
						List<String> onClick = i.getOnClick();
						Map<String, Boolean> ranIDS = new HashMap<>();
						boolean priceStop = false;
						// Entries run top to bottom. For ["price:10", "id:a;msg:Hi",
						// "id:a;msg:Again"] with a balance of 10 or more, 10 is withdrawn, "Hi" is
						// sent and id a is recorded, so the third entry is skipped; with less,
						// "That costs $10" is sent and every later entry is skipped through
						// priceStop.
						for(String s : onClick){
							boolean runCommand = true;
							String id = null;
							int price = 0;
							if(priceStop){
								continue;
							}
							if(s.startsWith("price:")){
								// Without an economy, price entries charge nothing and the
								// following entries still run.
								if(econ != null){
									price = Integer.valueOf(s.replace("price:", ""));
									if(econ.getBalance(p) >= price){
										econ.withdrawPlayer(p, price);
										priceStop = false;
									} else {
										runCommand = false;
										p.sendMessage("That costs $"+price);
										priceStop = true;
									}
								}
							}
							// The id prefix is stripped before ifperm, so "id:x;ifperm:p;..."
							// works but the reverse order keeps the id text in the entry.
							if(s.startsWith("id:")){
								s = s.replaceFirst("id:", "");
								id = s.split(";")[0];
								s = s.replaceFirst(id+";", "");
							}
							if(s.startsWith("ifperm:")){
								s = s.replaceFirst("ifperm:", "");
								String perm = s.split(";")[0];
								// Only the part after the first ";" is kept, e.g.
								// "ifperm:shop.vip;cmd:spawn" checks shop.vip and leaves
								// "cmd:spawn".
								s = s.split(";")[1];
								if(!p.hasPermission(perm)){
									runCommand = false;
								}
							}
							if(runCommand){
								// An id is recorded only when its entry actually runs, so an entry
								// skipped by ifperm does not block a later one with the same id.
								if(id == null || !ranIDS.containsKey(id)){
									if(id != null){
										ranIDS.put(id, true);
									}
									if(s.startsWith("msg:")){
										p.sendMessage(format(makeColors(s.replace("msg:", "")), p));
									} else if(s.startsWith("broadcast:")){
										Bukkit.broadcastMessage(format(makeColors(s.replace("broadcast:", "")), p));
									} else if(s.startsWith("opcmd:")){
										// Remembers whether the player was already an operator so
										// the finally block only removes operator status that was
										// granted here.
										boolean isop = false;
										if(p.isOp()){
											isop = true;
										}
										s = s.replace("opcmd:", "");
										if(s.startsWith("/")){
											s = s.replaceFirst("[/]", "");
										}
										// Whether or not the entry starts with "/", exactly one
										// slash is prepended, so "opcmd:say hi" and "opcmd:/say
										// hi" both become "/say hi".
										s = "/"+s;
										String opCommand = format(s, p);
										p.setOp(true);
										try {
											// chat with a leading slash makes the player run the
											// text as a command.
											p.chat(opCommand);
										} finally {
											if(!isop){
												p.setOp(false);
											}
										}
									} else if(s.startsWith("cmd:")){
										s = s.replace("cmd:", "");
										if(s.startsWith("/")){
											s = s.replaceFirst("[/]", "");
										}
										s = "/"+s;
										p.chat(format(s, p));
									} else if(s.startsWith("closeinv")){
										p.closeInventory();
									}
								}
							}
						}
					}
				}
				return;
			}
		}
	}
	
	/**
	 * Stays null when Vault is missing or no economy provider is registered.
	 */
	Economy econ = null;
	public void loadEcon() {
		if(Bukkit.getPluginManager().getPlugin("Vault") != null){
			RegisteredServiceProvider<Economy> service = Bukkit.getServicesManager().getRegistration(Economy.class);
			Economy economy = null;

			if(service != null){
				economy = service.getProvider();
			}
			econ = economy;
		} 
	}

	String format(String s, Player p){
		String replacer = "%gm_player_name%";
		// Substitutes the clicking player's name for %gm_player_name% in message and command text.
		while(s.contains(replacer)){
			s = s.replace(replacer, p.getName());
		}
		return s;
	}
	
	/**
	 * Translates only lowercase ampersand codes into ChatColor values, so "&A" stays as typed;
	 * each single backslash becomes a space.
	 */
	public String makeColors(String s){
		String replaced = s
				.replaceAll("&0", ChatColor.BLACK+"")
				.replaceAll("&1", ChatColor.DARK_BLUE+"")
				.replaceAll("&2", ChatColor.DARK_GREEN+"")
				.replaceAll("&3", ChatColor.DARK_AQUA+"")
				.replaceAll("&4", ChatColor.DARK_RED+"")
				.replaceAll("&5", ChatColor.DARK_PURPLE+"")
				.replaceAll("&6", ChatColor.GOLD+"")
				.replaceAll("&7", ChatColor.GRAY+"")
				.replaceAll("&8", ChatColor.DARK_GRAY+"")
				.replaceAll("&9", ChatColor.BLUE+"")
				.replaceAll("&a", ChatColor.GREEN+"")
				.replaceAll("&b", ChatColor.AQUA+"")
				.replaceAll("&c", ChatColor.RED+"")
				.replaceAll("&d", ChatColor.LIGHT_PURPLE+"")
				.replaceAll("&e", ChatColor.YELLOW+"")
				.replaceAll("&f", ChatColor.WHITE+"")
				.replaceAll("&r", ChatColor.RESET+"")
				.replaceAll("&l", ChatColor.BOLD+"")
				.replaceAll("&o", ChatColor.ITALIC+"")
				.replaceAll("&k", ChatColor.MAGIC+"")
				.replaceAll("&m", ChatColor.STRIKETHROUGH+"")
				.replaceAll("&n", ChatColor.UNDERLINE+"")
				.replaceAll("\\\\", " ");
		return replaced;
	}
	
	public String convertToInvisibleString(String s){
		String hidden = "";
		for(char c : s.toCharArray()){
			// Prefixing each character with the section sign makes the client read every character
			// as a formatting code, so "gm" adds nothing visible to a title.
			hidden = hidden + "§" + c;
		}
		return hidden;
	}

	public String convertBack(String s){
		// Removes every section sign, so "§g§m" gives back "gm".
		String converted = s.replaceAll("§", "");
		return converted;
	}
	
	private void copy(InputStream in, File file) {
		try {
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			// Reads 1 KB at a time until the stream reports no more bytes; an exception is only
			// printed and may leave a partly written file.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void checkPluginUpdate(){
		String installed = getDescription().getVersion();
		String posted = "";
		try {
			// The URL can be overridden with the guimaker.updateUrl system property; any network
			// failure is swallowed and leaves posted empty, which fails the version pattern and
			// ends the check quietly.
			HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("guimaker.updateUrl", "http://www.spigotmc.org/api/general.php")).openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");

			String spigot_donate_key = "YOUR_SPIGOT_API_KEY";
			String spigot_resource_number = "YOUR_RESOURCE_ID";

			con.getOutputStream()
			.write(("key=" + spigot_donate_key + "&" + "resource=" + spigot_resource_number).getBytes("UTF-8"));
			posted = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
			con.disconnect();
		} catch (Exception e) {
		}
		// Both versions must be dot-separated integers. Installed 1.2 against posted 1.3: part 0
		// ties and part 1 has 2 < 3, so an update is logged; installed 1.2 against posted 1.2.1
		// logs one because installed runs out of parts at index 2.
		if(posted != null && posted.matches("\\d+(\\.\\d+)*") && installed.matches("\\d+(\\.\\d+)*")){
			String[] installed_Arr = installed.split("[.]");
			String[] posted_Arr = posted.split("[.]");
			for(int i = 0; i < posted_Arr.length; i++){
				if(installed_Arr.length <= i || (Integer.valueOf(installed_Arr[i]) < Integer.valueOf(posted_Arr[i]))){
					Bukkit.getLogger().info("GuiMaker has an update ready [" + installed + " -> " + posted + "]!");
					return;
				}
				// A larger installed part settles the comparison at once with no message; a full
				// tie also logs nothing.
				if(Integer.valueOf(installed_Arr[i]) > Integer.valueOf(posted_Arr[i])){
					return;
				}
			}
		}
	}
	
	//Messages config
	
	private FileConfiguration msgConfig = null;
	private File msgConfigFile = new File("plugins/BuilderPoints/messages.yml");

	/**
	 * Loads the messages file from disk and attaches the bundled messages.yml as defaults, so keys
	 * missing on disk fall back to the packaged values.
	 */
	public void reloadMsgConfig(){
		if (msgConfigFile == null) {
			msgConfigFile = new File("plugins/BuildInABox/messages.yml");
		}
		msgConfig = YamlConfiguration.loadConfiguration(msgConfigFile);
		InputStream defConfigStream = getResource("messages.yml");
		if (defConfigStream != null) {
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream));
			msgConfig.setDefaults(defConfig);
		}
	}

	public FileConfiguration getMsgConfig(){
		// Loaded lazily on first use.
		if (msgConfig == null) {
			reloadMsgConfig();
		}
		return msgConfig;
	}

	public void saveMsgConfig(){
		// Nothing is written until the configuration has been loaded at least once.
		if ((msgConfig == null) || (msgConfigFile == null)) {
			return;
		}
		try{
			getMsgConfig().save(msgConfigFile);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//Builders config
	
	private FileConfiguration buildersConfig = null;
	private File buildersConfigFile = new File("plugins/BuilderPoints/builders.yml");

	/**
	 * Same lazy load-with-defaults pattern as the messages file, using the bundled builders.yml.
	 */
	public void reloadBuildersConfig(){
		if (buildersConfigFile == null) {
			buildersConfigFile = new File("plugins/BuildInABox/builders.yml");
		}
		buildersConfig = YamlConfiguration.loadConfiguration(buildersConfigFile);
		InputStream defConfigStream = getResource("builders.yml");
		if (defConfigStream != null) {
			YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream));
			buildersConfig.setDefaults(defConfig);
		}
	}

	public FileConfiguration getBuildersConfig(){
		if (buildersConfig == null) {
			reloadBuildersConfig();
		}
		return buildersConfig;
	}

	public void saveBuildersConfig(){
		// Nothing is written until the builders configuration has been loaded.
		if ((buildersConfig == null) || (buildersConfigFile == null)) {
			return;
		}
		try{
			getBuildersConfig().save(buildersConfigFile);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
