/*
 * Tests the BLInfo plug-in end to end: a CraftServer is started over a temporary folder, loads
 * target/classes as the plug-in, and is then driven by console lines whose printed output is
 * captured and compared. start redirects System.out before the plug-in loads so the enable log can
 * be kept. It then joins Alex, who holds blinfo.use.other, and Steve, and sets their stats. run
 * clears the buffer before each batch, so each assertion sees only its own lines. Config tests
 * edit plugins/BLInfo/config.yml on disk, then reload through the command or a second load.
 */
package Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each job of ../shared/JOBS.md, through Main.Commands as the stand-in server loads it and its console drives it. */
public class CommandsTest {
	/**
	 * USAGE carries no colour codes, and its newline is the one println adds after the server
	 * sends the usage message.
	 */
	private static final String PREFIX = "&8[&bInfo&8] ", USAGE = "/info [player|reload]\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Kept so restore can put the real stdout back after each test.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private CraftServer server;
	private String enableLog;

	@Before
	public void start() throws Exception {
		// Redirected before the server exists, so the log lines onEnable prints during load land
		// in the buffer.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new CraftServer(folder.getRoot());
		server.load(new File("target/classes"));
		// Snapshot taken here because the first run call resets the buffer.
		enableLog = out.toString("UTF-8");
		// Setup never sets deaths, exp or hunger, and never sets Steve's kills, so these stay at
		// the player defaults (0, 0.0, 20, 0) that the GUI lore assertions expect.
		run("join Alex blinfo.use.other", "join Steve", "set Alex level 7", "set Alex kills 3", "set Alex ping 42",
				"set Steve level 5", "set Steve health 12.5", "set Steve gamemode creative", "set Steve ping 37");
	}

	@After
	public void restore() {
		System.setOut(stdout);
	}

	/** Runs console lines and gives what they printed. */
	private String run(String... lines) throws Exception {
		// Resetting first leaves only these lines' output in the result, not setup or earlier
		// runs.
		out.reset();
		for (String line : lines)
			server.run(line);
		return out.toString("UTF-8");
	}

	/** The expected text, '&' colour codes turned into section signs. */
	private static String c(String text) {
		return text.replace('&', '\u00a7');
	}

	private Path config() {
		return new File(folder.getRoot(), "plugins/BLInfo/config.yml").toPath();
	}

	private String read() throws Exception {
		return new String(Files.readAllBytes(config()), "UTF-8");
	}

	/**
	 * Every occurrence of from is replaced, not just the first.
	 */
	private void edit(String from, String to) throws Exception {
		Files.write(config(), read().replace(from, to).getBytes("UTF-8"));
	}

	private void gui() throws Exception {
		// The reload reply is discarded by the next run's reset.
		edit("use-gui: false", "use-gui: true");
		run("Alex /info reload");
	}

	@Test
	public void enableWritesTheDefaultConfigAndKeepsItsEditsLater() throws Exception {
		assertEquals("[BLInfo] Plugin has activated! BLInfo v1.0\n[BLInfo] Config file has been loaded!\n", enableLog);
		assertTrue(read().contains("item-slot: 13\n  item-id: PAPER\n"));
		// A second server over the same folder loads again; because the file now exists it is not
		// overwritten, so the edited slot survives.
		edit("item-slot: 13", "item-slot: 4");
		new CraftServer(folder.getRoot()).load(new File("target/classes"));
		assertTrue(read().contains("item-slot: 4\n  item-id: PAPER\n"));
	}

	@Test
	public void ownInfoInChat() throws Exception {
		String output = run("Alex /info");
		// startsWith pins the order of the first three lines; contains checks Kills further down
		// without fixing the lines in between.
		assertTrue(output.startsWith(c("[Alex] " + PREFIX + "&eAlex\n[Alex] &7Level: &f7\n[Alex] &7Game mode: &fSURVIVAL\n")));
		assertTrue(output.contains(c("[Alex] &7Kills: &f3\n")));
	}

	@Test
	public void ownInfoInGui() throws Exception {
		gui();
		// The whole output is compared, so the 27 slots, the single item at slot 13 and the lore
		// order are all fixed.
		assertEquals(c("Alex opened \"Alex's Information\" (27 slots)\n  slot 13: PAPER \"&eAlex\" lore [&7Level: &f7, "
				+ "&7Game mode: &fSURVIVAL, &7World: &fworld, &7Exp: &f0.0, &7Health: &f20.0, &7Hunger: &f20.0, "
				+ "&7Deaths: &f0, &7Kills: &f3, &7Ping: &f42]\n"), run("Alex /info"));
	}

	@Test
	public void anotherPlayersInfoInChat() throws Exception {
		// Lowercase steve still finds Steve because the server looks players up with case ignored.
		String output = run("Alex /info steve");
		assertTrue(output.startsWith(c("[Alex] " + PREFIX + "&eSteve\n[Alex] &7Level: &f5\n[Alex] &7Game mode: &fCREATIVE\n")));
		assertTrue(output.contains(c("[Alex] &7Health: &f12.5\n")));
	}

	@Test
	public void anotherPlayersInfoInGui() throws Exception {
		gui();
		assertEquals(c("Alex opened \"Steve's Information\" (27 slots)\n  slot 13: PAPER \"&eSteve\" lore [&7Level: &f5, "
				+ "&7Game mode: &fCREATIVE, &7World: &fworld, &7Exp: &f0.0, &7Health: &f12.5, &7Hunger: &f20.0, "
				+ "&7Deaths: &f0, &7Kills: &f0, &7Ping: &f37]\n"), run("Alex /info Steve"));
	}

	@Test
	public void offlineTargetIsNotFoundThenUsageInBothModes() throws Exception {
		// The same reply, then the usage line, is expected in both chat and GUI modes.
		String notFound = c("[Alex] " + PREFIX + "&cThat player is not online.\n[Alex] ") + USAGE;
		assertEquals(notFound, run("Alex /info Nobody"));
		gui();
		assertEquals(notFound, run("Alex /info Nobody"));
	}

	@Test
	public void otherInfoWithoutPermissionIsRefused() throws Exception {
		// Steve joined without blinfo.use.other, so no usage line follows the refusal.
		assertEquals(c("[Steve] " + PREFIX + "&cYou do not have permission.\n"), run("Steve /info Alex"));
	}

	@Test
	public void reloadReadsTheEditedFile() throws Exception {
		// Both edits are made before the reload, so the new reply and the changed label show that
		// the file is read again.
		edit("Config reloaded.", "Reloaded!");
		edit("Level:", "Lv");
		assertEquals(c("[Alex] " + PREFIX + "&aReloaded!\n"), run("Alex /info reload"));
		assertTrue(run("Alex /info").contains(c("[Alex] &7Lv &f7\n")));
	}

	@Test
	public void consoleGetsTheConsoleErrorThenUsage() throws Exception {
		// A bare /info runs as the console, whose messages print without a [name] tag.
		assertEquals(c("[BLInfo] &cOnly players can use this command.\n") + USAGE, run("/info"));
	}

	@Test
	public void onlyTheGuiItemSlotIsLocked() throws Exception {
		gui();
		run("Alex /info");
		// Both clicks hit the same open inventory; only the item's slot is cancelled.
		assertEquals("Alex click 13: cancelled\nAlex click 12: allowed\n", run("click Alex 13", "click Alex 12"));
	}

	@Test
	public void pingComesFromThePlayerHandle() throws Exception {
		// Player declares no ping getter and set stores ping only in the handle, so 42 and 37 can
		// reach the chat only from there.
		assertTrue(run("Alex /info").contains(c("[Alex] &7Ping: &f42\n")));
		assertTrue(run("Alex /info Steve").contains(c("[Alex] &7Ping: &f37\n")));
	}

	@Test
	public void disableIsLogged() throws Exception {
		// Reset so that only the disable log is compared.
		out.reset();
		server.stop();
		assertEquals("[BLInfo] Plugin has deactivated!\n", out.toString("UTF-8"));
	}
}
