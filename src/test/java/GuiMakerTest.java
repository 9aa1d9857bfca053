import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test starts the stand-in server with the plug-in in a fresh server folder and types a player's and an admin's lines.
public class GuiMakerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	// nothing listens there: the update check fails quietly unless a test starts the stand-in update server
	private String updateUrl = "http://127.0.0.1:1/";

	private Process start() throws IOException {
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dguimaker.updateUrl=" + updateUrl,
				"-cp", System.getProperty("java.class.path"), "StandInServer", "Steve").directory(folder.getRoot()).redirectErrorStream(true).start();
	}

	private static void type(Process server, String... lines) throws IOException {
		server.getOutputStream().write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
		server.getOutputStream().flush();
	}

	private String run(String... lines) throws IOException {
		Process server = start();
		type(server, lines);
		type(server, "stop");
		return new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	private Path guiFile(String name) {
		return folder.getRoot().toPath().resolve("plugins/GuiMaker/Guis/" + name);
	}

	@Test
	public void startWritesBothGuisLoadsThemAndKeepsAnEditedOne() throws IOException {
		String out = run("op", "/example", "/staff");
		assertTrue(out, out.startsWith("[GuiMaker] GuiMaker from SampleAuthor enabling!\n"));
		assertTrue(out, out.contains("Steve opened §2Example GUI§g§m\n"));
		assertTrue(out, out.contains("Steve opened §4Staff Menu§g§m\n"));
		assertTrue(out, out.endsWith("[GuiMaker] GuiMaker from SampleAuthor shutting down. Bshzzzzzz\n"));

		Path example = guiFile("exampleGui.yml");
		Files.writeString(example, Files.readString(example).replace("Example GUI", "Edited"));
		out = run("op", "/example");
		assertTrue(out, out.contains("Steve opened §2Edited§g§m\n"));
	}
}
