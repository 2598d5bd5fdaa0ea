/*
 * Carries a machine's input slots and tanks into recipe matching; the vanilla index and size
 * methods see only the items, so fluid inputs are checked through MachineRecipe.assignTanks alone.
 */
package dev.jalvatec.core.recipe;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.neoforged.neoforge.fluids.FluidStack;

/** What a machine offers a recipe: its input slots and its input tanks, in order. */
public record MachineRecipeInput(List<ItemStack> items, List<FluidStack> fluids) implements RecipeInput {

    @Override
    public ItemStack getItem(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
