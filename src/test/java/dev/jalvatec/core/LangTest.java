/*
 * Checks that the shipped resources cover what the code refers to. The key test rebuilds each
 * translation key from its prefix and from the enums and registries that produce keys at runtime,
 * then asserts that none is missing from the loaded language; the texture test does the same for
 * sprite and toast image paths looked up on the classpath.
 */
package dev.jalvatec.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.jalvatec.core.machine.MachineType;
import dev.jalvatec.core.machine.SideConfig;
import dev.jalvatec.core.notify.Notification;
import dev.jalvatec.core.upgrade.UpgradeKind;
import dev.jalvatec.core.upgrade.Upgrades;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.locale.Language;
import org.junit.jupiter.api.Test;

/** Every translation key and texture the code names is shipped. */
class LangTest {

    /**
     * Prefixes every name, so w("a.", "b", "c") gives [a.b, a.c].
     */
    static List<String> w(String prefix, String... names) {
        return java.util.Arrays.stream(names).map(n -> prefix + n).toList();
    }

    @Test
    void everyKeyTheCodeBuildsIsTranslated() {
        // Loading registers the upgrades, the config card and the machine types iterated below.
        new Game();
        List<String> keys = new ArrayList<>();
        keys.addAll(w("gui.jalvatec_core.", "info", "sides", "no_energy", "speed", "consumption", "generation",
                "max_receive", "max_extract", "energy", "upgrade_slot", "upgrade_line", "empty", "fluid",
                "channel_input", "channel_output", "auto_input", "auto_output"));
        keys.addAll(w("tooltip.jalvatec_core.config_card.", "copy", "paste", "stored"));
        keys.addAll(w("message.jalvatec_core.config_card.", "copied", "pasted", "pasted_missing", "different",
                "empty", "cleared"));
        keys.addAll(w("message.jalvatec_core.upgrade.", "installed", "no_slot"));
        keys.addAll(w("jei.jalvatec_core.", "time", "seconds", "rate", "total", "chance", "secondary",
                "not_consumed", "damaged"));
        // Face and kind keys follow the enum constant names in lower case, so adding a constant
        // needs a matching translation entry.
        for (SideConfig.Face f : SideConfig.Face.values()) keys.add("gui.jalvatec_core.face_" + f.name().toLowerCase(Locale.ROOT));
        for (UpgradeKind k : UpgradeKind.values()) {
            keys.add("gui.jalvatec_core.upgrade_kind." + k.itemPrefix());
            keys.add("tooltip.jalvatec_core." + k.itemPrefix());
        }
        Upgrades.ALL.forEach(h -> keys.add(h.get().getDescriptionId()));
        keys.add(Upgrades.CONFIG_CARD.get().getDescriptionId());
        MachineType.ALL.forEach(t -> keys.add("block." + t.id().getNamespace() + "." + t.id().getPath()));
        // Comparing with an empty list makes a failure print the exact missing keys rather than a
        // bare false.
        assertEquals(List.of(), keys.stream().filter(k -> !Language.getInstance().has(k)).toList());
    }

    @Test
    void everyNamedTextureExists() {
        List<String> paths = new ArrayList<>(w("textures/gui/sprites/container/", "energy_bar.png",
                "energy_bar_active.png", "energy_bar_horizontal.png", "progress_bar.png", "progress_bar_active.png",
                "panel_info_toggle.png", "panel_side_config_toggle.png", "panel_side_config_auto_input.png",
                "panel_side_config_auto_output.png"));
        // One toast texture per notification kind, named after the constant in lower case.
        for (Notification.Kind k : Notification.Kind.values()) paths.add("textures/gui/toast/" + k.name().toLowerCase(Locale.ROOT) + ".png");
        assertEquals(List.of(), paths.stream().filter(p -> LangTest.class.getResource("/assets/jalvatec_core/" + p) == null).toList());
    }
}
