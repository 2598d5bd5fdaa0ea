package dev.jalvatec.core.upgrade;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * The set of upgrades installed in a machine, aggregated (per kind) into the effective modifiers.
 * Speed and output upgrades sum, luck upgrades multiply, and capacity upgrades take the largest
 * installed value.
 */
public record MachineUpgrades(
        /* speed multiplier, 1.0 = base */      double speed,
        /* output multiplier */                 double outputMultiplier,
        /* luck multipliers */                  double luckPrimary, double luckSecondary,
        /* energy capacity */                   long energyCapacity,
        /* fluid tank capacity */               int fluidCapacity) {

    /** Baseline with no upgrades installed. */
    public static final MachineUpgrades NONE = new MachineUpgrades(1, 1, 1, 1, 0, 0);

    /** Aggregates the installed upgrade stacks of a machine's upgrade handler. */
    public static MachineUpgrades of(IItemHandler upgrades) {
        // Speed and output start at 0, so only installed upgrades count. Speed 3 plus 4 gives 7.
        // Luck starts at 1 because it multiplies: 1.5 and 2.0 give 3.0.
        double speed = 0, out = 0, luckP = 1, luckS = 1;
        long energy = 0;
        int fluid = 0;
        for (int i = 0; i < upgrades.getSlots(); i++) {
            ItemStack s = upgrades.getStackInSlot(i);
            // Empty slots and non-upgrade items are skipped.
            if (!(s.getItem() instanceof UpgradeItem u)) continue;
            switch (u.kind()) {
                case SPEED -> speed += u.value();
                case OUTPUT_MULTIPLIER -> out += u.value();
                case LUCK -> { luckP *= u.value(); luckS *= u.value2(); }
                // Capacities don't stack; only the largest installed value counts, and 0 means
                // none.
                case ENERGY_STORAGE -> energy = Math.max(energy, (long) u.value());
                case FLUID_TANK -> fluid = Math.max(fluid, (int) u.value());
            }
        }
        // A sum of 0 means nothing of that kind is installed, so it falls back to the 1.0
        // baseline.
        return new MachineUpgrades(speed > 0 ? speed : 1, out > 0 ? out : 1,
                luckP, luckS, energy, fluid);
    }
}
