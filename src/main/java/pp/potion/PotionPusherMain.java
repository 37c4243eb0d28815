/*
 * Plugin entry point: on enable it registers the splash listener and writes the default config
 * when none exists on disk. It also handles the /potion command for players holding pp.use.all.
 * The command lists effect names, reloads the config that the listener reads on each splash, and
 * clears all effects from the sender or a named online player. Given an effect name, intensity,
 * length and player name, it sets that one effect on the named player.
 */
package pp.potion;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PotionPusherMain extends JavaPlugin {
	// Load plugin.
	public void onEnable() {
		// The listener keeps this instance to read the config and schedule its delayed tasks.
		getServer().getPluginManager().registerEvents(new PotionEvent(this),
				this);
		System.out.println("PotionPusher Version 1.0 Has Started!");

		// The default config is written only when no config.yml exists in the data folder. The
		// early return when it does exist skips nothing, since the listener is already registered.
		File f = new File(this.getDataFolder(), "config.yml");
		if (!f.exists()) {
			this.saveDefaultConfig();
			this.getConfig();
		} else {
			return;
		}
	}

	// Unload plugin.
	public void onDisable() {
		System.out.println("PotionPusher Version 1.0 Has Been Disabled!");
	}

	// List of commands.
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		// Console and other non-player senders are refused before any argument is read.
		if (!(sender instanceof Player)) {
			return false;
		}
		Player player = (Player) sender;
		if (cmd.getName().equalsIgnoreCase("potion")) { // If the player typed
														// /potion then do the
														// following...
			if (player.hasPermission("pp.use.all")) { // These subcommands need
														// this permission.
				if (args.length == 0) {
					player.sendMessage("Correct Usage: /potion [potion-effect] [intensity] [length] [playername] or /potion remove [playername]");
					player.sendMessage("Correct Usage: /potion remove");
					return false;
				}
				// Subcommand names are matched ignoring case and are checked before args[0] is
				// tried as an effect name.
				if (args[0].equalsIgnoreCase("list")) {
					player.sendMessage("All Potion Effects: Speed, Blindness, Confusion, Damage_Resistance, Fast_Digging, Fire_Resistance, Harm, Heal, Hunger, Increase_Damage, Jump, Poison, Regeneration, Slow, Slow_Digging, Water_Breathing, Weakness");
					return true;
				}
				if (args[0].equalsIgnoreCase("reload")) {
					// reloadConfig re-reads config.yml, so the next splash and any delayed removal
					// still pending see the new values.
					this.reloadConfig();
					player.sendMessage(ChatColor.GREEN
							+ "The PotionPusher plugin has been reloaded!");
					return true;
				}
				// With one argument the sender's own effects are cleared, and with two the named
				// online player's. A longer argument list gets the offline message.
				if (args[0].equalsIgnoreCase("remove")) {
					if (args.length == 1) {
						for (PotionEffect effect : (player
								.getActivePotionEffects())) {
							player.removePotionEffect(effect.getType());
						}
						player.sendMessage(ChatColor.GREEN
								+ "All Potion Effects Removed for player "
								+ ChatColor.GRAY + player.getDisplayName()
								+ ChatColor.GREEN + "!");
						return true;
					} else if (args.length == 2) {
						Player p2 = getServer().getPlayer(args[1]);
						if (p2 == null) {
							player.sendMessage("Player is not Online!");
							return false;
						}
						for (PotionEffect effect : (p2.getActivePotionEffects())) {
							p2.removePotionEffect(effect.getType());
						}
						player.sendMessage(ChatColor.GREEN
								+ "All Potion Effects Removed for player "
								+ ChatColor.GRAY + p2.getDisplayName()
								+ ChatColor.GREEN + "!");
						return true;
					} else {
						player.sendMessage("Player is not Online!");
						return false;
					}
				}
			} else {
				return false;
			}
			// Reached only when args[0] matched no subcommand. The name is upper-cased for
			// getByName, so "speed" finds SPEED and an unknown name gives null, which ends in
			// false.
			PotionEffectType pe = PotionEffectType.getByName(args[0]
					.toUpperCase());
			if (args.length == 4 && pe != null) {
				int intensity;
				int time;
				try {
					intensity = Integer.parseInt(args[1]);
					// Length is given in seconds and converted to ticks: 30 becomes 600.
					time = Integer.parseInt(args[2]) * 20;
				} catch (NumberFormatException e) {
					return false;
				}
				if (getServer().getPlayer(args[3]) != null) {
					final Player p = getServer().getPlayer(args[3]);
					// Removing first means the add is not blocked by an existing effect of that
					// type.
					p.removePotionEffect(pe);
					p.addPotionEffect(new PotionEffect(pe, time, intensity));
					player.sendMessage(ChatColor.GOLD + "Set to "
							+ ChatColor.GREEN + pe.getName() + ChatColor.GOLD
							+ " at Intensity " + ChatColor.GREEN + intensity
							+ ChatColor.GOLD + " for player " + ChatColor.GREEN
							+ p.getDisplayName() + ChatColor.GOLD + "!");
					return true;
				} else {
					// After this message the branch falls through to the final return false.
					player.sendMessage("Player is not Online!");
				}

			} else {
				return false;
			}

		}
		// The remaining paths return false, which Bukkit treats as incorrect usage of the command.
		return false;
	}
}
