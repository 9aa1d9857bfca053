// Stand-in for a Bukkit server, which no registry serves. Started in the server folder with a player's name, it enables
// the stand-in Vault and the plug-in that plugin.yml names, puts the player online, then reads typed lines (see README).
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		System.setErr(System.out);
		Logger log = Logger.getLogger("");
		for (Handler handler : log.getHandlers()) {
			log.removeHandler(handler);
		}
		// Log lines print with the logger name only, without the time and level that a server's
		// console shows.
		log.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLoggerName() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});

		new File("plugins").mkdir();
		Player player = new Player(args.length > 0 ? args[0] : "Steve");
		Bukkit.getOnlinePlayers().add(player);
		PluginManager plugins = Bukkit.getPluginManager();
		plugins.enablePlugin(new Vault(), new PluginDescriptionFile("Vault", "stand-in"), Collections.emptyList());
		Economy economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
		ConfigurationSection yml = YamlConfiguration.loadConfiguration(new InputStreamReader(StandInServer.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8));
		JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getString("main")).getDeclaredConstructor().newInstance();
		plugins.enablePlugin(plugin, new PluginDescriptionFile(yml.getString("name"), yml.getString("version")), yml.getConfigurationSection("commands").getKeys(false));

		CommandSender console = new CommandSender() {
		};
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		// Typing stop ends the loop, and then only the plug-in named in plugin.yml gets onDisable;
		// Vault is never disabled, unlike a server's stop, which disables every plug-in.
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			String[] words = line.split(" ", 5);
			try {
				switch (line.startsWith("/") ? "/" : words[0]) {
				case "/":
					player.chat(line);
					break;
				// Unlike the server's op and deop commands, which take a player's name, these
				// ignore any argument and change the one online player.
				case "op":
				case "deop":
					player.setOp(words[0].equals("op"));
					break;
				case "perm":
					player.addPermission(words[1]);
					break;
				case "money":
					economy.depositPlayer(player, Double.parseDouble(words[1]) - economy.getBalance(player));
					break;
				case "chest":
					String[] id = words[2].split(":");
					ItemStack item = new ItemStack(Material.getMaterial(Integer.parseInt(id[0])), Integer.parseInt(words[3]), Short.parseShort(id.length > 1 ? id[1] : "0"));
					if (words.length > 4) {
						ItemMeta meta = item.getItemMeta();
						meta.setDisplayName(words[4]);
						item.setItemMeta(meta);
					}
					Block block = player.getTargetBlock(null, 15);
					block.setType(Material.CHEST);
					block.getState().getInventory().setItem(Integer.parseInt(words[1]), item);
					break;
				case "click":
					InventoryClickEvent click = new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[1]));
					plugins.callEvent(click);
					if (click.isCancelled()) {
						System.out.println("(click cancelled)");
					}
					break;
				default:
					if (!Bukkit.dispatchCommand(console, line)) {
						System.out.println("Unknown command: " + line);
					}
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		plugin.onDisable();
	}
}
