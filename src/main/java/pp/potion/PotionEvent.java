package pp.potion;

import java.util.Collection;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Splash listener that swaps configured effects on players hit by a potion.
 * PotionPusherMain.onEnable registers it.
 */
public class PotionEvent implements Listener {

	PotionPusherMain plugin;

	public PotionEvent(PotionPusherMain plugin) {
		this.plugin = plugin;
	}

	/**
	 * Only Player targets change, and other living entities keep the splash effect. Length is in
	 * seconds and becomes ticks at 20 per second, so Length 10 gives a 200-tick effect. Intensity
	 * is the amplifier, where 0 is level I.
	 */
	public void changePotion(PotionEffectType from, PotionEffectType to,
			int length, int intensity, Collection<LivingEntity> entities) {

		for (LivingEntity le : entities) {
			if (le instanceof Player) {
				Player player = (Player) le;
				// Remove all existing instances.
				player.removePotionEffect(from);
				// Hack to remove one instance.
				player.addPotionEffect(new PotionEffect(from, 0, 0));
				// Add new effect.
				player.addPotionEffect(
						new PotionEffect(to, length * 20, intensity), true);
			}
		}
	}

	public void onEntityDamage(EntityDamageEvent event) {
		if (event.getCause() == EntityDamageEvent.DamageCause.FALL
				&& event.getEntity() instanceof Player) {
		}
		Player p = (Player) event.getEntity();
		p.hasPotionEffect(PotionEffectType.JUMP);
	}

	// Potion Changes
	@EventHandler
	public void PotionSplashEvent(PotionSplashEvent event) {
		boolean speed = false;
		boolean slow = false;
		boolean strength = false;
		boolean heal = false;
		boolean harm = false;
		boolean regeneration = false;
		boolean fire_resistance = false;
		boolean weakness = false;
		boolean poison = false;
		// The delayed tasks below clear effects from this thrower, not from the splashed entities.
		final Player player = (Player) event.getPotion().getShooter();
		// Flags are set and checked inside this loop. A flag raised by one effect stays raised for
		// every later effect of the same potion, so its block runs again on each later pass.
		for (org.bukkit.potion.PotionEffect pe : event.getPotion().getEffects()) {
			// Each numeric effect id raises the flag of the same name.
			if (pe.getType().getId() == 1) {
				speed = true;
			}

			if (pe.getType().getId() == 2) {
				slow = true;
			}

			if (pe.getType().getId() == 5) {
				strength = true;
			}

			if (pe.getType().getId() == 6) {
				heal = true;
			}

			if (pe.getType().getId() == 7) {
				harm = true;
			}

			if (pe.getType().getId() == 10) {
				regeneration = true;
			}

			if (pe.getType().getId() == 12) {
				fire_resistance = true;
			}

			if (pe.getType().getId() == 18) {
				weakness = true;
			}

			if (pe.getType().getId() == 19) {
				poison = true;
			}

			// Each block below follows one pattern. It returns if the section is absent, reads
			// Length and Intensity as integers, and looks up Replace by its upper-cased name
			// ("speed" becomes SPEED). It then swaps that effect on every splashed player and
			// clears the original type from the thrower five ticks later.
			if (speed == true) {
				// The handler returns outright only when all three keys are missing, which also
				// skips every effect later in the loop. If any key is present, Length and
				// Intensity must parse as integers and Replace must be set.
				if (plugin.getConfig().getString("Speed.Replace") == null
						&& plugin.getConfig().getString("Speed.Length") == null
						&& plugin.getConfig().getString("Speed.Intensity") == null) {
					return;
				}
				String lengthString = plugin.getConfig()
						.getString("Speed.Length");
				int length = Integer.parseInt(lengthString);
				String intensityString = plugin.getConfig().getString(
						"Speed.Intensity");
				int intensity = Integer.parseInt(intensityString);
				changePotion(PotionEffectType.SPEED,
						PotionEffectType.getByName(plugin.getConfig()
								.getString("Speed.Replace").toUpperCase()),
						length, intensity, event.getAffectedEntities());
				// Sync delayed task, so it runs on the server thread after 5 ticks, a quarter
				// second at 20 ticks per second. If Replace names the same type, this also strips
				// the new effect from the thrower.
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						player.removePotionEffect(PotionEffectType.SPEED);
					}
				}, 5L);
			}

			if (slow == true) {
				if (plugin.getConfig().getString("Slowness.Replace") == null
						&& plugin.getConfig().getString("Slowness.Length") == null
						&& plugin.getConfig().getString("Slowness.Intensity") == null) {
					return;
				}
				String lengthString = plugin.getConfig().getString(
						"Slowness.Length");
				int length = Integer.parseInt(lengthString);
				String intensityString = plugin.getConfig().getString(
						"Slowness.Intensity");
				int intensity = Integer.parseInt(intensityString);
				changePotion(PotionEffectType.SLOW,
						PotionEffectType.getByName(plugin.getConfig()
								.getString("Slowness.Replace").toUpperCase()),
						length, intensity, event.getAffectedEntities());
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						player.removePotionEffect(PotionEffectType.SLOW);
					}
				}, 5L);
			}

			if (strength == true) {
				if (plugin.getConfig().getString("Strength.Replace") == null
						&& plugin.getConfig().getString("Strength.Length") == null
						&& plugin.getConfig().getString("Strength.Intensity") == null) {
					return;
				}
				String lengthString = plugin.getConfig().getString(
						"Strength.Length");
				int length = Integer.parseInt(lengthString);
				String intensityString = plugin.getConfig().getString(
						"Strength.Intensity");
				int intensity = Integer.parseInt(intensityString);
				changePotion(PotionEffectType.INCREASE_DAMAGE,
						PotionEffectType.getByName(plugin.getConfig()
								.getString("Strength.Replace").toUpperCase()),
						length, intensity, event.getAffectedEntities());
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						player.removePotionEffect(PotionEffectType.INCREASE_DAMAGE);
					}
				}, 5L);
			}

			if (heal == true) {
				if (plugin.getConfig().getString("Heal.Replace") == null
						&& plugin.getConfig().getString("Heal.Length") == null
						&& plugin.getConfig().getString("Heal.Intensity") == null) {
					return;
				}
				String lengthString = plugin.getConfig().getString(
						"Heal.Length");
				int length = Integer.parseInt(lengthString);
				String intensityString = plugin.getConfig().getString(
						"Heal.Intensity");
				int intensity = Integer.parseInt(intensityString);
				changePotion(PotionEffectType.HEAL, PotionEffectType
						.getByName(
								plugin.getConfig().getString("Heal.Replace")
										.toUpperCase()), length, intensity,
						event.getAffectedEntities());
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						player.removePotionEffect(PotionEffectType.HEAL);
					}
				}, 5L);
			}

			if (harm == true) {
				if (plugin.getConfig().getString("Harm.Replace") == null
						&& plugin.getConfig().getString("Harm.Length") == null
						&& plugin.getConfig().getString("Harm.Intensity") == null) {
					return;
				}
				String lengthString = plugin.getConfig().getString(
						"Harm.Length");
				int length = Integer.parseInt(lengthString);
				String intensityString = plugin.getConfig().getString(
						"Harm.Intensity");
				int intensity = Integer.parseInt(intensityString);
				changePotion(PotionEffectType.HARM, PotionEffectType
						.getByName(
								plugin.getConfig().getString("Harm.Replace")
										.toUpperCase()), length, intensity,
						event.getAffectedEntities());
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						player.removePotionEffect(PotionEffectType.HARM);
					}
				}, 5L);
			}

			if (regeneration == true) {
				if (plugin.getConfig().getString("Regeneration.Replace") == null
						&& plugin.getConfig().getString(
								"Regeneration.Length") == null
						&& plugin.getConfig().getString(
								"Regeneration.Intensity") == null) {
					return;
				}
				String lengthString = plugin.getConfig().getString(
						"Regeneration.Length");
				int length = Integer.parseInt(lengthString);
				String intensityString = plugin.getConfig().getString(
						"Regeneration.Intensity");
				int intensity = Integer.parseInt(intensityString);
				changePotion(PotionEffectType.REGENERATION, PotionEffectType
						.getByName(plugin.getConfig()
								.getString("Regeneration.Replace")
								.toUpperCase()), length, intensity,
						event.getAffectedEntities());
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						player.removePotionEffect(PotionEffectType.REGENERATION);
					}
				}, 5L);
			}

			if (fire_resistance == true) {
				if (plugin.getConfig().getString("Fire_Resistance.Replace") == null
						&& plugin.getConfig().getString(
								"Fire_Resistance.Length") == null
						&& plugin.getConfig().getString(
								"Fire_Resistance.Intensity") == null) {
					return;
				}
				String lengthString = plugin.getConfig().getString(
						"Fire_Resistance.Length");
				int length = Integer.parseInt(lengthString);
				String intensityString = plugin.getConfig().getString(
						"Fire_Resistance.Intensity");
				int intensity = Integer.parseInt(intensityString);
				changePotion(PotionEffectType.FIRE_RESISTANCE,
						PotionEffectType.getByName(plugin.getConfig()
								.getString("Fire_Resistance.Replace")
								.toUpperCase()), length, intensity,
						event.getAffectedEntities());
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						player.removePotionEffect(PotionEffectType.FIRE_RESISTANCE);
					}
				}, 5L);
			}

			if (weakness == true) {
				if (plugin.getConfig().getString("Weakness.Replace") == null
						&& plugin.getConfig().getString("Weakness.Length") == null
						&& plugin.getConfig().getString("Weakness.Intensity") == null) {
					return;
				}
				String lengthString = plugin.getConfig().getString(
						"Weakness.Length");
				int length = Integer.parseInt(lengthString);
				String intensityString = plugin.getConfig().getString(
						"Weakness.Intensity");
				int intensity = Integer.parseInt(intensityString);
				changePotion(PotionEffectType.WEAKNESS, PotionEffectType
						.getByName(plugin.getConfig()
								.getString("Weakness.Replace").toUpperCase()),
						length, intensity, event.getAffectedEntities());
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						player.removePotionEffect(PotionEffectType.WEAKNESS);
					}
				}, 5L);
			}

			if (poison == true) {
				if (plugin.getConfig().getString("Poison.Replace") == null
						&& plugin.getConfig().getString("Poison.Length") == null
						&& plugin.getConfig().getString("Poison.Intensity") == null) {
					return;
				}
				String lengthString = plugin.getConfig().getString(
						"Poison.Length");
				int length = Integer.parseInt(lengthString);
				String intensityString = plugin.getConfig().getString(
						"Poison.Intensity");
				int intensity = Integer.parseInt(intensityString);
				changePotion(PotionEffectType.POISON,
						PotionEffectType.getByName(plugin.getConfig()
								.getString("Poison.Replace").toUpperCase()),
						length, intensity, event.getAffectedEntities());
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						player.removePotionEffect(PotionEffectType.POISON);
					}
				}, 5L);
			}
		}
	}
}
