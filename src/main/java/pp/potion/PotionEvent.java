/*
 * Listens for splash potions and, for each player hit, swaps every configured effect the potion
 * carries for a replacement read from the plugin's config. onPotionSplash marks which effects the
 * potion holds and reads that effect's Length, Intensity and Replace keys. It calls changePotion
 * to put the replacement on the splashed players, then schedules removePotion five ticks later to
 * strip the original type. The config is read afresh on each splash and again inside each delayed
 * task, so a reload between the two changes what the task compares against.
 */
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
 * Receives events only once it is registered with the plugin manager, which PotionPusherMain does
 * in onEnable.
 */
public class PotionEvent implements Listener {

	/**
	 * Set once by the constructor and used for every config read and for the scheduler that runs
	 * the delayed removals.
	 */
	PotionPusherMain plugin;

	public PotionEvent(PotionPusherMain plugin) {
		this.plugin = plugin;
	}

	/**
	 * Acts on players only; other living entities in the collection are skipped. length is in
	 * seconds and is multiplied by 20 to get ticks, so 10 gives a 200-tick effect, while intensity
	 * goes straight in as the amplifier. Both steps on from run before the forced add of to, so
	 * when from and to are the same type, the replacement is what stays on the player.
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

	/**
	 * Clears the original effect, which the game applies after the splash event, from every
	 * splashed player, unless Replace names that same effect.
	 */
	public void removePotion(PotionEffectType from, String replace,
			Collection<LivingEntity> entities) {
		// The Replace check does not depend on the entity, so it keeps or removes for all players
		// alike. A null Replace never matches equalsIgnoreCase, so the original is removed.
		// Example: from SPEED with Replace "speed" matches "SPEED" and leaves every player
		// untouched.
		for (LivingEntity le : entities) {
			if (le instanceof Player && !from.getName().equalsIgnoreCase(replace)) {
				((Player) le).removePotionEffect(from);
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
	public void onPotionSplash(final PotionSplashEvent event) {
		// The flags are declared outside the loop. Once set, a flag stays true for every later
		// effect of the same potion unless its section-absent branch lowers it.
		boolean speed = false;
		boolean slow = false;
		boolean strength = false;
		boolean heal = false;
		boolean harm = false;
		boolean regeneration = false;
		boolean fire_resistance = false;
		boolean weakness = false;
		boolean poison = false;
		// Each effect of the thrown potion is compared against a fixed set of numeric type ids,
		// and a match raises the matching flag. The blocks below then act on every flag that is
		// up, not only on the one raised for the current effect.
		for (org.bukkit.potion.PotionEffect pe : event.getPotion().getEffects()) {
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

			// Each block below follows one pattern. It skips the effect if the section is absent,
			// reads Length and Intensity as integers, and looks up Replace by its upper-cased name
			// ("speed" becomes SPEED). It then swaps that effect on every splashed player and
			// clears the original type from them five ticks later.
			if (speed == true) {
				// The section is absent only when all three keys are missing: its flag is then
				// lowered and the loop goes on to the next effect. If any key is present, Length
				// and Intensity must parse as integers and Replace must be set.
				if (plugin.getConfig().getString("Speed.Replace") == null
						&& plugin.getConfig().getString("Speed.Length") == null
						&& plugin.getConfig().getString("Speed.Intensity") == null) {
					speed = false;
					// The continue also skips every block after this one for the current effect,
					// so a later raised flag waits for the next effect of the potion, if there is
					// one.
					continue;
				}
				String lengthString = plugin.getConfig()
						.getString("Speed.Length");
				// Integer.parseInt throws NumberFormatException on null or non-numeric text. A
				// section that has Replace but no Length therefore ends the handler here, before
				// any player is changed.
				int length = Integer.parseInt(lengthString);
				String intensityString = plugin.getConfig().getString(
						"Speed.Intensity");
				int intensity = Integer.parseInt(intensityString);
				// Replace is upper-cased before lookup, so a missing Replace throws a
				// NullPointerException here. A name that is no effect type makes getByName return
				// null, and that null is passed on as the target type.
				changePotion(PotionEffectType.SPEED,
						PotionEffectType.getByName(plugin.getConfig()
								.getString("Speed.Replace").toUpperCase()),
						length, intensity, event.getAffectedEntities());
				// Sync delayed task, so it runs on the server thread after 5 ticks, a quarter
				// second at 20 ticks per second.
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						// Replace and the affected entities are read when the task runs five ticks
						// later, not at splash time, using the event captured by the anonymous
						// class.
						removePotion(PotionEffectType.SPEED, plugin.getConfig().getString(
								"Speed.Replace"), event.getAffectedEntities());
					}
				}, 5L);
			}

			if (slow == true) {
				if (plugin.getConfig().getString("Slowness.Replace") == null
						&& plugin.getConfig().getString("Slowness.Length") == null
						&& plugin.getConfig().getString("Slowness.Intensity") == null) {
					slow = false;
					continue;
				}
				String lengthString = plugin.getConfig().getString(
						"Slowness.Length");
				int length = Integer.parseInt(lengthString);
				String intensityString = plugin.getConfig().getString(
						"Slowness.Intensity");
				int intensity = Integer.parseInt(intensityString);
				// The Slowness section drives SLOW. removePotion compares Replace with the type's
				// own name, so only a Replace spelling that name, ignoring case, keeps the
				// original slowness.
				changePotion(PotionEffectType.SLOW,
						PotionEffectType.getByName(plugin.getConfig()
								.getString("Slowness.Replace").toUpperCase()),
						length, intensity, event.getAffectedEntities());
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						removePotion(PotionEffectType.SLOW, plugin.getConfig().getString(
								"Slowness.Replace"), event.getAffectedEntities());
					}
				}, 5L);
			}

			if (strength == true) {
				if (plugin.getConfig().getString("Strength.Replace") == null
						&& plugin.getConfig().getString("Strength.Length") == null
						&& plugin.getConfig().getString("Strength.Intensity") == null) {
					strength = false;
					continue;
				}
				String lengthString = plugin.getConfig().getString(
						"Strength.Length");
				int length = Integer.parseInt(lengthString);
				String intensityString = plugin.getConfig().getString(
						"Strength.Intensity");
				int intensity = Integer.parseInt(intensityString);
				// The Strength section drives INCREASE_DAMAGE, so the original is kept only if
				// Replace spells that type's name rather than the section name.
				changePotion(PotionEffectType.INCREASE_DAMAGE,
						PotionEffectType.getByName(plugin.getConfig()
								.getString("Strength.Replace").toUpperCase()),
						length, intensity, event.getAffectedEntities());
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						removePotion(PotionEffectType.INCREASE_DAMAGE, plugin.getConfig().getString(
								"Strength.Replace"), event.getAffectedEntities());
					}
				}, 5L);
			}

			if (heal == true) {
				if (plugin.getConfig().getString("Heal.Replace") == null
						&& plugin.getConfig().getString("Heal.Length") == null
						&& plugin.getConfig().getString("Heal.Intensity") == null) {
					heal = false;
					continue;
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
						removePotion(PotionEffectType.HEAL, plugin.getConfig().getString(
								"Heal.Replace"), event.getAffectedEntities());
					}
				}, 5L);
			}

			if (harm == true) {
				if (plugin.getConfig().getString("Harm.Replace") == null
						&& plugin.getConfig().getString("Harm.Length") == null
						&& plugin.getConfig().getString("Harm.Intensity") == null) {
					harm = false;
					continue;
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
						removePotion(PotionEffectType.HARM, plugin.getConfig().getString(
								"Harm.Replace"), event.getAffectedEntities());
					}
				}, 5L);
			}

			if (regeneration == true) {
				// As in every block, the section counts as absent only when all three keys are
				// missing. One stray key makes the parses below run.
				if (plugin.getConfig().getString("Regeneration.Replace") == null
						&& plugin.getConfig().getString(
								"Regeneration.Length") == null
						&& plugin.getConfig().getString(
								"Regeneration.Intensity") == null) {
					regeneration = false;
					continue;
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
						removePotion(PotionEffectType.REGENERATION, plugin.getConfig().getString(
								"Regeneration.Replace"), event.getAffectedEntities());
					}
				}, 5L);
			}

			if (fire_resistance == true) {
				// Config keys use the underscore form, and Replace follows the same style:
				// "fire_resistance" upper-cases to FIRE_RESISTANCE for getByName.
				if (plugin.getConfig().getString("Fire_Resistance.Replace") == null
						&& plugin.getConfig().getString(
								"Fire_Resistance.Length") == null
						&& plugin.getConfig().getString(
								"Fire_Resistance.Intensity") == null) {
					fire_resistance = false;
					continue;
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
						removePotion(PotionEffectType.FIRE_RESISTANCE, plugin.getConfig().getString(
								"Fire_Resistance.Replace"), event.getAffectedEntities());
					}
				}, 5L);
			}

			if (weakness == true) {
				if (plugin.getConfig().getString("Weakness.Replace") == null
						&& plugin.getConfig().getString("Weakness.Length") == null
						&& plugin.getConfig().getString("Weakness.Intensity") == null) {
					weakness = false;
					continue;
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
						removePotion(PotionEffectType.WEAKNESS, plugin.getConfig().getString(
								"Weakness.Replace"), event.getAffectedEntities());
					}
				}, 5L);
			}

			if (poison == true) {
				if (plugin.getConfig().getString("Poison.Replace") == null
						&& plugin.getConfig().getString("Poison.Length") == null
						&& plugin.getConfig().getString("Poison.Intensity") == null) {
					poison = false;
					continue;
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
				// Each raised flag schedules its own task. A potion with several configured
				// effects therefore queues several delayed removals for the same players, and a
				// flag still up from an earlier effect queues another.
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
					public void run() {
						removePotion(PotionEffectType.POISON, plugin.getConfig().getString(
								"Poison.Replace"), event.getAffectedEntities());
					}
				}, 5L);
			}
		}
	}
}
