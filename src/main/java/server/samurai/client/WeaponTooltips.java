package server.samurai.client;

import java.math.BigDecimal;

import net.spell_engine.client.gui.SpellTooltip;

import server.samurai.Samurai;
import server.samurai.WeaponData;

/**
 * Fills the spell tooltips' placeholders with the configured weapon values, shown as
 * percentages.
 */
public final class WeaponTooltips {
    /**
     * Scales a fraction to a percent without trailing zeros, e.g. 0.5 prints "50" and 0.07 prints
     * "7"; the decimal is scaled, as 0.07 * 100 in double is 7.000000000000001, and toPlainString
     * keeps 50 from printing as "5E+1".
     */
    static String fmt(double v) {
        return BigDecimal.valueOf(v).movePointRight(2).stripTrailingZeros().toPlainString();
    }

    public static void setup() {
        // WeaponData.values is read each time a description is built, not at setup, so later value
        // changes show up.
        SpellTooltip.addDescriptionMutator(Samurai.id("ignite"), info -> info.description()
                .replace("{samurai_armor}", fmt(WeaponData.values.armorReduction()))
                .replace("{samurai_vulnerability}", fmt(WeaponData.values.vulnerability())));
        SpellTooltip.addDescriptionMutator(Samurai.id("berserk"), info -> info.description()
                .replace("{samurai_rage_damage}", fmt(WeaponData.values.rageDamage()))
                .replace("{samurai_rage_speed}", fmt(WeaponData.values.rageSpeed()))
                .replace("{samurai_rage_movement}", fmt(WeaponData.values.rageMovement())));
    }
}
