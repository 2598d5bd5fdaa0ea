/*
 * Pairs an output stack with its chance, where 1.0 means it is always produced, and a flag marking
 * it secondary; the short constructor builds the common guaranteed primary case.
 */
package dev.jalvatec.core.recipe;

import net.minecraft.world.item.ItemStack;

/**
 * One item output of a {@link MachineRecipe}, produced with the given chance. Secondary outputs are scaled by the
 * secondary luck multiplier.
 */
public record ChancedOutput(ItemStack stack, float chance, boolean secondary) {

    /** A primary output that is always produced. */
    public ChancedOutput(ItemStack stack) {
        this(stack, 1.0F, false);
    }
}
