/*
 * Drives the GuiMaker plug-in end to end by launching StandInServer as a child JVM on the test's
 * own classpath, with the temporary folder as its working directory. Each case feeds it console
 * lines on stdin and asserts on everything it printed. GUI files written in one run stay in the
 * folder for a later run in the same test, which is how edits by an admin are checked. The update
 * URL goes in as a system property and points at an in-process UpdateServer only in the
 * update-check cases.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import me.torsatec.GuiMaker.main;

// Each test starts the stand-in server with the plug-in in a fresh server folder and types a player's and an admin's lines.
public class GuiMakerTest {
	/**
	 * TemporaryFolder gives each test method a new empty directory and removes it afterwards, so
	 * plugins/GuiMaker starts empty in every test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	// nothing listens there: the update check fails quietly unless a test starts the stand-in update server
	private String updateUrl = "http://127.0.0.1:1/";

	/**
	 * Using the test's java binary and classpath lets the child load the stubs and the plug-in.
	 * Stderr is merged into stdout, so stack traces land in the text the tests assert on.
	 */
	private Process start() throws IOException {
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dguimaker.updateUrl=" + updateUrl,
				"-cp", System.getProperty("java.class.path"), "StandInServer", "Steve").directory(folder.getRoot()).redirectErrorStream(true).start();
	}

	/**
	 * The trailing newline lets the server's readLine return the last line. The flush pushes the
	 * bytes out of the stream's buffer so the child sees them now.
	 */
	private static void type(Process server, String... lines) throws IOException {
		server.getOutputStream().write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
		server.getOutputStream().flush();
	}

	/**
	 * Typing "stop" ends the server's read loop. readAllBytes then blocks until the child closes
	 * its output at exit, so the result holds the whole session, shutdown line included.
	 */
	private String run(String... lines) throws IOException {
		Process server = start();
		type(server, lines);
		type(server, "stop");
		return new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	// the admin's edit of a GUI file in the server folder
	private void editGui(String name, String from, String to) throws IOException {
		// This is relative to the server folder, where the first run leaves the plug-in's GUI
		// files.
		Path file = folder.getRoot().toPath().resolve("plugins/GuiMaker/Guis/" + name);
		Files.writeString(file, Files.readString(file).replace(from, to));
	}

	@Test
	public void startWritesBothGuisLoadsThemAndKeepsAnEditedOne() throws IOException {
		// "op" comes first because a player without permissions is refused /example, as the next
		// test shows.
		String out = run("op", "/example", "/staff");
		assertTrue(out, out.startsWith("[GuiMaker] GuiMaker from SampleAuthor enabling!\n"));
		assertTrue(out, out.contains("Steve opened §2Example GUI§g§m\n"));
		assertTrue(out, out.contains("Steve opened §4Staff Menu§g§m\n"));
		assertTrue(out, out.endsWith("[GuiMaker] GuiMaker from SampleAuthor shutting down. Bshzzzzzz\n"));

		editGui("exampleGui.yml", "Example GUI", "Edited");
		// A file that is not YAML is placed beside the GUI files; the run below must still open
		// the edited GUI.
		Files.writeString(folder.getRoot().toPath().resolve("plugins/GuiMaker/Guis/notes.txt"), "Ideas for new menus");
		out = run("op", "/example");
		assertTrue(out, out.contains("Steve opened §2Edited§g§m\n"));
	}

	@Test
	public void guiCommandOpensTheGuiOnlyWithBothPermissions() throws IOException {
		// Traced: the first /example is refused for lacking the command permission. With
		// guimaker.example, /ex passes that check but fails the open check. With
		// guimaker.example.open as well, the GUI opens and lists its three items.
		String out = run("/example", "perm guimaker.example", "/ex", "perm guimaker.example.open", "/ex");
		assertTrue(out, out.contains("[to Steve] §cYou may not use this command.\n[to Steve] §cYou may not open this GUI.\n"
				+ "Steve opened §2Example GUI§g§m\n"
				+ "  0: SKULL_ITEM:3 x1 name=§r§eSteve lore=[§r§7Your own head] owner=Steve\n"
				+ "  4: DIAMOND:0 x1 name=§r§bBuy a diamond lore=[§r§7Costs $10] {DURABILITY=3}\n"
				+ "  8: PAPER:0 x1 name=§r§fRules\n[GuiMaker]"));
		assertFalse(out, out.contains("ran /ex"));
	}

	@Test
	public void clickRunsTheItemsActionsInOrder() throws IOException {
		// "money 10" sets the balance to exactly 10, so click 4 can pay the $10 once. Click 8
		// first runs as a plain player and again after guimaker.vip is granted. The expected text
		// has /give run as op although Steve never became op, while /spawn runs as non-op.
		String out = run("perm guimaker.example", "perm guimaker.example.open", "/ex", "money 10",
				"click 4", "click 8", "perm guimaker.vip", "click 8", "click 0");
		assertTrue(out, out.contains("Steve ran /give Steve diamond 1 as op\n[broadcast] §6Steve bought a diamond\n(click cancelled)\n"
				+ "[to Steve] Be kind.\nSteve ran /spawn as non-op\n(click cancelled)\n"
				+ "[to Steve] §dWelcome, VIP!\nSteve ran /spawn as non-op\n(click cancelled)\n[to Steve] §aHello Steve!\nSteve closed §2Example GUI§g§m\n(click cancelled)\n[GuiMaker]"));
	}

	@Test
	public void aPriceThePlayerCannotPayStopsTheRestOfTheClick() throws IOException {
		// A balance of 15 pays for the first click and leaves 5. The second click therefore stops
		// at the price message, with no give and no broadcast.
		String out = run("op", "/ex", "money 15", "click 4", "click 4");
		assertTrue(out, out.contains("[broadcast] §6Steve bought a diamond\n(click cancelled)\n[to Steve] That costs $10\n(click cancelled)\n[GuiMaker]"));
	}

	@Test
	public void clickOutsideAGuiOrOnAnEmptySlotChangesNothing() throws IOException {
		// The first click comes before any GUI is open and must print nothing, since the output
		// goes straight from enabling to "Steve opened". Slot 1 is empty, so its click is
		// cancelled but runs no action.
		String out = run("click 4", "op", "/ex", "click 1");
		assertTrue(out, out.startsWith("[GuiMaker] GuiMaker from SampleAuthor enabling!\nSteve opened"));
		assertTrue(out, out.contains("§fRules\n(click cancelled)\n[GuiMaker]"));
	}

	@Test
	public void saveWritesTheChestAsAGuiThatOpensOnceFinished() throws IOException {
		// "chest 0 264 3 Gems" puts 3 items of id 264 named Gems into slot 0 of the chest the
		// player looks at. "397:3" adds data value 3. Saving the same name twice is refused the
		// second time.
		String out = run("op", "chest 0 264 3 Gems", "chest 4 397:3 1", "/guimaker save vault", "/guimaker save vault");
		assertTrue(out, out.contains("[to Steve] GuiMaker Successfully saved vault as a GUI\n[to Steve] GuiMaker That is already a saved gui's name.\n"));

		// A saved GUI's command is empty until it is filled in here. The expected listing gives
		// the unnamed skull its material as its name.
		editGui("vault.yml", "command: ''", "command: /vault");
		out = run("op", "/vault");
		assertTrue(out, out.contains("Steve opened vault§g§m\n  0: DIAMOND:0 x3 name=§rGems\n  4: SKULL_ITEM:3 x1 name=§rSKULL_ITEM\n[GuiMaker]"));
	}

	@Test
	public void reloadTakesAnEditedGuiAndLeavesTheOldInventoryNoGui() throws IOException {
		Process server = start();
		// Waiting for the reload reply shows the plug-in is enabled and has written its files, so
		// the edit below has a file to change.
		type(server, "op", "/guimaker reload");
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
		while (!out.readLine().equals("[to Steve] Guis Reloaded")) {
		}
		type(server, "/ex");
		// The first /ex is opened before this edit and reload. The assertion then needs click 4 to
		// print nothing between the reply and the new open, so the inventory opened before the
		// reload no longer acts as a GUI.
		editGui("exampleGui.yml", "Example GUI", "Renamed");
		type(server, "/guimaker reload", "click 4", "/ex", "stop");
		// lines() reads to the end of the stream, which comes when "stop" makes the server exit.
		String rest = String.join("\n", out.lines().toArray(String[]::new));
		assertTrue(rest, rest.contains("[to Steve] Guis Reloaded\nSteve opened §2Renamed§g§m\n"));
	}

	@Test
	public void guimakerCommandListIsForAdminsAndPlayersOnly() throws IOException {
		// The non-op /guimaker must print nothing, since the output goes from enabling straight to
		// the console's refusal. The unslashed line is dispatched as the console and refused; only
		// the op's /guimaker lists the commands.
		String out = run("/guimaker", "guimaker reload", "op", "/guimaker");
		assertTrue(out, out.startsWith("[GuiMaker] GuiMaker from SampleAuthor enabling!\n"
				+ "[GuiMaker] GuiMaker This command can only be used by a player!\n"
				+ "[to Steve] GuiMaker Commands:\n[to Steve] /guimaker save (name)§r§7- Saves"));
	}

	@Test
	public void configsAreReadFromAndSavedToTheirFiles() {
		// The nanoTime stamp differs between runs, so a pass cannot come from a file left by an
		// earlier run.
		String stamp = String.valueOf(System.nanoTime());
		main plugin = new main();
		plugin.getBuildersConfig().set("points.Steve", stamp);
		plugin.saveBuildersConfig();
		plugin.getMsgConfig().set("welcome", stamp);
		plugin.saveMsgConfig();
		plugin = new main();
		assertEquals(stamp, plugin.getBuildersConfig().getString("points.Steve"));
		assertEquals(stamp, plugin.getMsgConfig().getString("welcome"));
	}

	private String updateCheckWithPosted(String version) throws IOException {
		// Port "0" lets the system choose a free port, which is read back through getAddress for
		// the URL.
		HttpServer updates = UpdateServer.start("0", "YOUR_RESOURCE_ID=" + version);
		updateUrl = "http://127.0.0.1:" + updates.getAddress().getPort() + "/";
		try {
			return run();
		} finally {
			// stop(0) closes the server at once, so the next posted version starts on a fresh
			// server.
			updates.stop(0);
		}
	}

	@Test
	public void updateCheckReportsOnlyANewerPostedVersion() throws IOException {
		String out = updateCheckWithPosted("1.1");
		assertTrue(out, out.contains("[Server] GuiMaker has an update ready [1.0 -> 1.1]!\n"));
		// Each of these is equal, older or not a plain newer number next to 1.0. Each must give no
		// update line, and the run must still reach the shutdown line.
		for (String version : new String[] {"1.0", "0.9", "1.0-beta"}) {
			out = updateCheckWithPosted(version);
			assertFalse(out, out.contains("update ready"));
			assertTrue(out, out.endsWith("Bshzzzzzz\n"));
		}
	}
}
