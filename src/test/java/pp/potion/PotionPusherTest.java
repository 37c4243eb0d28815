/*
 * Drives the PotionPusher plug-in through the server in stubs by typing console lines and stepping
 * ticks, then checks the resulting player effects, player messages and console output. Each test
 * gets a fresh temporary plugins folder. start() can first write a config.yml, redirects standard
 * output, builds the server (which enables the plug-in) and joins players A, B and C. The helpers
 * effects() and messages() read back what a given player holds or was told.
 */
package pp.potion;

import static org.bukkit.ChatColor.GOLD;
import static org.bukkit.ChatColor.GRAY;
import static org.bukkit.ChatColor.GREEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.potion.PotionEffect;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Types commands and splashes into the stand-in server, which loads the plug-in from plugin.yml. */
public class PotionPusherTest {
	/**
	 * A Speed section whose splash gives jump for 10 × 20 = 200 ticks at amplifier 1.
	 */
	private static final String SPEED_TO_JUMP = "Speed:\n  Replace: jump\n  Length: 10\n  Intensity: 1\n";

	/**
	 * A new folder for each test serves as the plugins folder, so the plug-in's data folder is
	 * PotionPusher inside it.
	 */
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	/**
	 * Kept so restoreConsole can undo the redirect that start makes.
	 */
	private final PrintStream console = System.out;
	/**
	 * Collects everything printed, including the plug-in's start and disable lines.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Replaced on each start, so a test can stop and restart on the same folder.
	 */
	private Server server;

	/** Starts a server, with this config.yml in the data folder if not null, and A (an operator), B and C online. */
	private void start(String config) throws Exception {
		// Written before the server exists, so onEnable finds an existing file rather than the
		// bundled default.
		if (config != null) {
			write(config);
		}
		// Redirected before the server is built, so the message printed during enabling is
		// captured.
		System.setOut(new PrintStream(out, true));
		server = new Server(plugins.getRoot());
		// Only A gets the op flag, and the stub Player grants every permission on that flag alone.
		type("join A op", "join B", "join C");
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	private File config() {
		return new File(plugins.getRoot(), "PotionPusher/config.yml");
	}

	private void write(String config) throws Exception {
		// The PotionPusher folder does not exist before the first start.
		config().getParentFile().mkdirs();
		Files.write(config().toPath(), config.getBytes("UTF-8"));
	}

	private void type(String... lines) throws Exception {
		for (String line : lines) {
			// "NAME /cmd" is typed by that player, and a bare "/cmd" is typed by the console.
			server.console(line);
		}
	}

	private void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			// Each tick runs the scheduled tasks that are due, then counts every effect down by
			// one.
			server.tick();
		}
	}

	private List<String> messages(String name) {
		return server.getPlayer(name).getMessages();
	}

	/** The player's effects as "TYPE amplifier ticks", sorted. */
	private String effects(String name) {
		List<String> effects = new ArrayList<String>();
		for (PotionEffect effect : server.getPlayer(name).getActivePotionEffects()) {
			effects.add(effect.getType() + " " + effect.getAmplifier() + " " + effect.getDuration());
		}
		// Sorting fixes the order, so "JUMP 1 200" comes before "SPEED 0 0".
		Collections.sort(effects);
		return effects.toString();
	}

	@Test
	public void startWritesTheDefaultConfigAndKeepsAnExistingOne() throws Exception {
		start(null);
		assertTrue(out.toString().contains("PotionPusher Version 1.0 Has Started!"));
		String bundled = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), "UTF-8");
		assertEquals(bundled, new String(Files.readAllBytes(config().toPath()), "UTF-8"));
		type("A splash speed B");
		// The effect counts down one per tick, so five ticks take it from 600 to 595.
		assertEquals("[SPEED 0 600]", effects("B"));
		tick(5);
		assertEquals("[SPEED 0 595]", effects("B"));
		server.stop();
		write(SPEED_TO_JUMP);
		start(null);
		assertEquals(SPEED_TO_JUMP, new String(Files.readAllBytes(config().toPath()), "UTF-8"));
		type("A splash speed B");
		// The replaced speed still lists at 0 ticks until the next tick drops it.
		assertEquals("[JUMP 1 200, SPEED 0 0]", effects("B"));
	}

	@Test
	public void stopDisablesThePlugin() throws Exception {
		start(null);
		server.stop();
		assertTrue(out.toString().contains("PotionPusher Version 1.0 Has Been Disabled!"));
	}

	@Test
	public void potionAloneGivesTheUsage() throws Exception {
		start(null);
		type("A /potion");
		assertEquals(Arrays.asList(
				"Correct Usage: /potion [potion-effect] [intensity] [length] [playername] or /potion remove [playername]",
				"Correct Usage: /potion remove"), messages("A"));
	}

	@Test
	public void listNamesTheEffects() throws Exception {
		start(null);
		type("A /potion list");
		assertEquals(1, messages("A").size());
		assertTrue(messages("A").get(0).startsWith("All Potion Effects: Speed, Blindness, Confusion,"));
	}

	@Test
	public void anEditCountsOnlyAfterReload() throws Exception {
		start(null);
		// The edit lands while the server runs, so B's splash still uses the loaded config and
		// only C's splash, after the reload, gets jump.
		write(SPEED_TO_JUMP);
		type("A splash speed B", "A /potion reload", "A splash speed C");
		assertEquals("[SPEED 0 600]", effects("B"));
		assertEquals("[JUMP 1 200, SPEED 0 0]", effects("C"));
		assertEquals(Arrays.asList(GREEN + "The PotionPusher plugin has been reloaded!"), messages("A"));
	}

	@Test
	public void removeClearsTheTyperOrTheNamedPlayer() throws Exception {
		start(null);
		// A's two "Set to" confirmations are messages 0 and 1, which is why the check below starts
		// at index 2.
		type("A /potion speed 0 30 A", "A /potion jump 0 30 B", "A /potion remove");
		assertEquals("[]", effects("A"));
		assertEquals("[JUMP 0 600]", effects("B"));
		type("A /potion remove B", "A /potion remove Z");
		assertEquals("[]", effects("B"));
		assertEquals(Arrays.asList(
				GREEN + "All Potion Effects Removed for player " + GRAY + "A" + GREEN + "!",
				GREEN + "All Potion Effects Removed for player " + GRAY + "B" + GREEN + "!",
				"Player is not Online!"), messages("A").subList(2, 5));
	}

	@Test
	public void givingSetsTheEffectForLengthTimesTwentyTicks() throws Exception {
		start(null);
		// The second give replaces the first: 15 × 20 = 300 ticks at amplifier 2. Z never joined.
		type("A /potion jump 0 30 B", "A /potion jump 2 15 B", "A /potion jump 2 15 Z");
		assertEquals("[JUMP 2 300]", effects("B"));
		assertEquals(GOLD + "Set to " + GREEN + "JUMP" + GOLD + " at Intensity " + GREEN + "2" + GOLD
				+ " for player " + GREEN + "B" + GOLD + "!", messages("A").get(1));
		assertEquals("Player is not Online!", messages("A").get(2));
	}

	@Test
	public void aPlayerWhoIsNotAnOperatorChangesNothing() throws Exception {
		start(null);
		// The last line comes from the console, whose replies go to standard output, not to any
		// player.
		type("A /potion speed 0 30 A", "B /potion", "B /potion remove A", "B /potion jump 1 10 B",
				"/potion jump 1 10 B");
		assertEquals("[SPEED 0 600]", effects("A"));
		assertEquals("[]", effects("B"));
		assertEquals("[]", messages("B").toString());
	}

	@Test
	public void aSplashSwapsTheEffectAndTheSplashedPlayersLoseTheOriginalFiveTicksLater() throws Exception {
		start(SPEED_TO_JUMP);
		type("A /potion speed 0 30 A", "A splash speed B C");
		assertEquals("[JUMP 1 200, SPEED 0 0]", effects("B"));
		tick(1);
		assertEquals("[JUMP 1 199]", effects("B"));
		assertEquals("[JUMP 1 199]", effects("C"));
		// Five ticks after the splash, B loses the speed given here as well, at 597 → removed.
		type("A /potion speed 0 30 B");
		tick(3);
		assertEquals("[JUMP 1 196, SPEED 0 597]", effects("B"));
		tick(1);
		assertEquals("[JUMP 1 195]", effects("B"));
		assertEquals("[SPEED 0 595]", effects("A"));
		// SPEED_TO_JUMP has no Weakness section, so this splash leaves C's weakness as it is.
		type("A /potion weakness 0 30 C", "A splash weakness C");
		assertEquals("[JUMP 1 195, WEAKNESS 0 600]", effects("C"));
	}

	@Test
	public void eachOfTheNineSectionsSwapsItsOwnEffect() throws Exception {
		String[][] swaps = { { "Speed", "speed", "jump" }, { "Slowness", "slow", "blindness" },
				{ "Strength", "increase_damage", "confusion" }, { "Heal", "heal", "hunger" },
				{ "Harm", "harm", "water_breathing" }, { "Regeneration", "regeneration", "fast_digging" },
				{ "Fire_Resistance", "fire_resistance", "slow_digging" },
				{ "Weakness", "weakness", "damage_resistance" }, { "Poison", "poison", "speed" } };
		String config = "";
		for (int i = 0; i < swaps.length; i++) {
			// Section i gets Length i+1 and Intensity i. For example, i = 2 turns increase_damage
			// into confusion at amplifier 2 for 60 ticks.
			config += swaps[i][0] + ":\n  Replace: " + swaps[i][2] + "\n  Length: " + (i + 1) + "\n  Intensity: " + i + "\n";
		}
		start(config);
		for (int i = 0; i < swaps.length; i++) {
			type("join T" + i, "A splash " + swaps[i][1] + " T" + i);
			tick(1);
			// After one tick, (i + 1) × 20 − 1 ticks remain, for example 19 when i = 0, and the
			// zero-tick original is gone.
			assertEquals("[" + swaps[i][2].toUpperCase() + " " + i + " " + ((i + 1) * 20 - 1) + "]", effects("T" + i));
		}
	}
}
