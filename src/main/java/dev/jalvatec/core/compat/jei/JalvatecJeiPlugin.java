/*
 * Plugs the machines into JEI. Each machine type that has recipes gets its own category, which is
 * filled with every recipe of its game recipe type from the client level, and the machine's item
 * is listed as its catalyst. Machines flagged for smelting or generating are also added as
 * catalysts for vanilla smelting and fuel. The types map hands out one JEI recipe type per
 * machine, created on first request, so categories, recipes and catalysts all refer to the same
 * object.
 */
package dev.jalvatec.core.compat.jei;

import dev.jalvatec.core.JalvatecCore;
import dev.jalvatec.core.machine.MachineType;
import dev.jalvatec.core.recipe.MachineRecipe;

import java.util.HashMap;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

@JeiPlugin
public class JalvatecJeiPlugin implements IModPlugin {

    private final Map<MachineType, RecipeType<RecipeHolder<MachineRecipe>>> types = new HashMap<>();

    @Override
    public ResourceLocation getPluginUid() {
        return JalvatecCore.id("jei");
    }

    /**
     * RecipeHolder.class cannot be written with its type argument, so the raw class is cast
     * through Class<?>. The namespace and path of the machine id become the JEI type's id.
     */
    @SuppressWarnings("unchecked")
    private RecipeType<RecipeHolder<MachineRecipe>> type(MachineType machine) {
        return types.computeIfAbsent(machine,
                m -> RecipeType.create(m.id().getNamespace(), m.id().getPath(),
                        (Class<RecipeHolder<MachineRecipe>>) (Class<?>) RecipeHolder.class));
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        for (MachineType machine : MachineType.ALL) {
            if (machine.hasRecipes()) {
                registration.addRecipeCategories(new MachineRecipeCategory(machine, type(machine),
                        registration.getJeiHelpers().getGuiHelper()));
            }
        }
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Recipes are read from the client's level, so this assumes a world is loaded when JEI
        // calls it.
        RecipeManager recipes = Minecraft.getInstance().level.getRecipeManager();
        for (MachineType machine : MachineType.ALL) {
            if (machine.hasRecipes()) {
                registration.addRecipes(type(machine), recipes.getAllRecipesFor(machine.recipeType()));
            }
        }
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        for (MachineType machine : MachineType.ALL) {
            // The catalyst item is looked up under the machine's own id. The same stack may be
            // registered for up to three recipe types.
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(machine.id()));
            if (machine.hasRecipes()) {
                registration.addRecipeCatalyst(stack, type(machine));
            }
            if (machine.smelting()) {
                registration.addRecipeCatalyst(stack, RecipeTypes.SMELTING);
            }
            if (machine.generator()) {
                registration.addRecipeCatalyst(stack, RecipeTypes.FUELING);
            }
        }
    }
}
