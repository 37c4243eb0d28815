// Stand-in for the game server that hosts a Bukkit plug-in, with a console on standard input. It
// loads the plug-in from plugin.yml as a real server does, but it is no game: a splash only fires
// its event, and nothing applies the potion's own effects.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<?, ?> commands;
	private final JavaPlugin plugin;

	/** Creates the class that plugin.yml on the classpath names as main, and enables it. */
	public Server(File pluginsFolder) throws Exception {
		Map<?, ?> description;
		try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
			description = new Yaml().load(in);
		}
		commands = (Map<?, ?>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	/** The online player of that name, or null. */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	/**
	 * Handles one console line: "join NAME [op]", "effects NAME", "NAME /COMMAND ARGS...",
	 * "/COMMAND ARGS..." (typed by the console itself) or "NAME splash EFFECT[,EFFECT...] TARGET...".
	 */
	public void console(String line) throws Exception {
		String[] words = line.trim().split(" +");
		if (words[0].equals("join") && words.length > 1) {
			players.put(words[1], new Player(words[1], words.length > 2 && words[2].equals("op")));
			System.out.println(words[1] + " joined the game");
			return;
		}
		if (words[0].startsWith("/")) {
			command(new CommandSender() {
				public void sendMessage(String message) {
					System.out.println(message);
				}
			}, words);
			return;
		}
		boolean effects = words[0].equals("effects") && words.length > 1;
		Player player = getPlayer(words[effects ? 1 : 0]);
		if (player == null) {
			System.out.println(words[effects ? 1 : 0] + " is not online");
		} else if (effects) {
			for (PotionEffect effect : player.getActivePotionEffects()) {
				System.out.println(effect.getType() + " amplifier "
						+ effect.getAmplifier() + ", " + effect.getDuration() + " ticks left");
			}
			System.out.println(player.getActivePotionEffects().size() + " effects");
		} else if (words.length > 1 && words[1].startsWith("/")) {
			command(player, Arrays.copyOfRange(words, 1, words.length));
		} else if (words.length > 2 && words[1].equals("splash")) {
			List<PotionEffect> potion = new ArrayList<PotionEffect>();
			for (String name : words[2].split(",")) {
				PotionEffectType type = PotionEffectType.getByName(name.toUpperCase());
				if (type == null) {
					System.out.println("Unknown effect " + name);
					return;
				}
				potion.add(new PotionEffect(type, 0, 0));
			}
			List<LivingEntity> hit = new ArrayList<LivingEntity>();
			for (String target : Arrays.copyOfRange(words, 3, words.length)) {
				Player targetPlayer = getPlayer(target);
				if (targetPlayer != null) {
					hit.add(targetPlayer);
				}
			}
			pluginManager.callEvent(new PotionSplashEvent(new ThrownPotion(potion), hit));
		} else {
			System.out.println("Unknown line; see the README");
		}
	}

	/** Hands "/COMMAND ARGS..." from this sender to the plug-in, if plugin.yml declares COMMAND. */
	private void command(CommandSender sender, String[] words) {
		String name = words[0].substring(1);
		if (commands == null || !commands.containsKey(name)) {
			sender.sendMessage("Unknown command");
		} else {
			plugin.onCommand(sender, new Command(name), name,
					Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/** One tick: runs the tasks that are due, then counts every player's effects down. */
	public void tick() {
		scheduler.tick();
		for (Player player : players.values()) {
			player.tick();
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	/** The console: plugins folder plugins/, 20 ticks a second, a line of input at a time. */
	public static void main(String[] args) throws Exception {
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Server server = new Server(new File("plugins"));
		Thread reader = new Thread() {
			public void run() {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				try {
					for (String line; (line = in.readLine()) != null;) {
						lines.put(line.trim());
					}
					lines.put("stop");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		long next = System.currentTimeMillis() + 50;
		for (String line; !"stop".equals(line = lines.poll(
				Math.max(0, next - System.currentTimeMillis()), TimeUnit.MILLISECONDS));) {
			try {
				if (line == null) {
					server.tick();
					next += 50;
				} else if (!line.isEmpty()) {
					server.console(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}
}
