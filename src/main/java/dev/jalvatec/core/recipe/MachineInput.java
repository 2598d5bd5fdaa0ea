/*
 * Holds one recipe ingredient and how much of it a slot must hold; the serializer reads the same
 * four fields by name, with count defaulting to 1, consume to true and damage to 0.
 */
package dev.jalvatec.core.recipe;

import net.minecraft.world.item.crafting.Ingredient;

/**
 * One item input of a {@link MachineRecipe}: {@code count} items are needed; they are consumed unless
 * {@code consume} is false, and an input with {@code damage} above 0 is worn by that much instead.
 */
public record MachineInput(Ingredient ingredient, int count, boolean consume, int damage) {

    /** A plain input: consumed, no damage. */
    public static MachineInput of(Ingredient ingredient, int count) {
        return new MachineInput(ingredient, count, true, 0);
    }
}
