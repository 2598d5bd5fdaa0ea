package dev.jalvatec.core.upgrade;

import dev.jalvatec.core.machine.ConfigCardItem;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * JET Lab Core's upgrade and card items: the tiers of each {@link UpgradeKind} plus the Config
 * Card. Values are baked into each item at registration.
 */
public final class Upgrades {
    /**
     * The namespace is fixed and must match the "jalvatec_core" translation keys used by
     * UpgradeItem.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("jalvatec_core");

    /** Every registered {@link UpgradeItem}. */
    public static final List<DeferredItem<UpgradeItem>> ALL = new ArrayList<>();

    public static final DeferredItem<ConfigCardItem> CONFIG_CARD = ITEMS.registerItem(
            "config_card", ConfigCardItem::new);

    static {
        // Speed multipliers.
        tiers(UpgradeKind.SPEED, 3, 4, 5, 7, 9);
        // Energy capacity.
        tiers(UpgradeKind.ENERGY_STORAGE, 1e5, 1e6, 1e7);
        // Output multipliers.
        tiers(UpgradeKind.OUTPUT_MULTIPLIER, 2, 3, 4);
        // Luck: primary and secondary multipliers.
        tier(UpgradeKind.LUCK, 1, 1.5, 1.0);
        tier(UpgradeKind.LUCK, 2, 2.0, 1.0);
        tier(UpgradeKind.LUCK, 3, 3.0, 2.0);
        tier(UpgradeKind.LUCK, 4, 5.0, 3.0);
        tier(UpgradeKind.LUCK, 5, 8.0, 4.0);
        // Fluid tank capacity.
        tiers(UpgradeKind.FLUID_TANK, 1e5, 5e5, 1e6);
    }

    private Upgrades() {
    }

    /**
     * Values are listed in tier order from 1. SPEED 3, 4, 5, 7, 9 yields speed_upgrade_1 = 3
     * through speed_upgrade_5 = 9. value2 is fixed at 1.0, which is why luck tiers call tier()
     * directly.
     */
    private static void tiers(UpgradeKind kind, double... values) {
        for (int i = 0; i < values.length; i++) {
            tier(kind, i + 1, values[i], 1.0);
        }
    }

    private static void tier(UpgradeKind kind, int tier, double value, double value2) {
        // Registry name is prefix_tier, for example luck_upgrade_3. ALL keeps the registration
        // order.
        ALL.add(ITEMS.registerItem(kind.itemPrefix() + "_" + tier,
                props -> new UpgradeItem(kind, tier, value, value2, props)));
    }

    /** Registers the upgrade and card items onto the mod event bus. */
    public static void register(IEventBus modBus) {
        // The static initializer runs before this body, so every item is already queued on ITEMS.
        ITEMS.register(modBus);
    }
}
