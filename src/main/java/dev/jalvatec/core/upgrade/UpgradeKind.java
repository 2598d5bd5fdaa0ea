package dev.jalvatec.core.upgrade;

/**
 * The kinds of {@link UpgradeItem} JET Lab Core ships. {@link #itemPrefix()} is both the registry
 * name stem (e.g. {@code speed_upgrade_3}) and the translation key suffix.
 */
public enum UpgradeKind {
    /**
     * Renaming a prefix changes the registry name of every tier and its translation key.
     */
    SPEED("speed_upgrade"),
    ENERGY_STORAGE("energy_storage_upgrade"),
    OUTPUT_MULTIPLIER("output_multiplier_upgrade"),
    LUCK("luck_upgrade"),
    FLUID_TANK("fluid_tank_upgrade");

    private final String itemPrefix;

    UpgradeKind(String itemPrefix) {
        this.itemPrefix = itemPrefix;
    }

    public String itemPrefix() {
        return itemPrefix;
    }
}
