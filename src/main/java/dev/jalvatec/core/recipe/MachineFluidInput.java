package dev.jalvatec.core.recipe;

import net.neoforged.neoforge.fluids.crafting.FluidIngredient;

/** One fluid input of a {@link MachineRecipe}; drained unless {@code consume} is false. */
public record MachineFluidInput(FluidIngredient ingredient, int amount, boolean consume) {
}
