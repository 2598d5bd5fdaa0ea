/*
 * Shows how a machine picks among several matching recipes: the one with more item inputs wins,
 * then the one with more fluid inputs. Three infuser recipes, with one item, one item plus water,
 * and two items, go into a recipe manager behind a fresh ServerLevel. Adding ingredients to the
 * machine step by step makes each recipe the winner in turn.
 */
package dev.jalvatec.core.machine;

import static org.junit.jupiter.api.Assertions.assertSame;

import dev.jalvatec.core.Game;
import dev.jalvatec.core.recipe.MachineFluidInput;
import dev.jalvatec.core.recipe.MachineInput;
import dev.jalvatec.core.recipe.MachineRecipe;
import dev.jalvatec.example.ExampleMod;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.FluidIngredient;
import org.junit.jupiter.api.Test;

/** More item inputs win first, then more fluid inputs. */
class RecipeChoiceTest {

    /**
     * Uses the first one or two of raw iron and cobblestone, plus a 100 mB water input when fluids
     * is non-zero. It has no outputs, runs 10 ticks and uses 0 energy.
     */
    private static MachineRecipe recipe(int items, int fluids) {
        List<MachineInput> in = List.of(MachineInput.of(Ingredient.of(Items.RAW_IRON), 1), MachineInput.of(Ingredient.of(Items.COBBLESTONE), 1));
        return new MachineRecipe(ExampleMod.infuser.recipeType(), null, in.subList(0, items),
                fluids == 0 ? List.of() : List.of(new MachineFluidInput(FluidIngredient.of(Fluids.WATER), 100, true)),
                List.of(), Optional.empty(), 10, 0);
    }

    @Test
    void theMostSpecificMatchingRecipeWins() {
        // The Game is built before the infuser block is looked up in the registry below.
        new Game();
        MachineRecipe one = recipe(1, 0), wet = recipe(1, 1), two = recipe(2, 0);
        List<RecipeHolder<?>> holders = new ArrayList<>();
        // Ids come out as t:0, t:1 and t:2, since the list size is read before each add.
        for (MachineRecipe r : List.of(one, wet, two)) holders.add(new RecipeHolder<>(ResourceLocation.parse("t:" + holders.size()), r));
        RecipeManager recipes = new RecipeManager();
        recipes.replaceRecipes(holders);
        // The level is built around this manager, so the machine sees only these three recipes.
        ServerLevel level = new ServerLevel(recipes);
        BlockPos pos = new BlockPos(0, 0, 0);
        level.setBlock(pos, BuiltInRegistries.BLOCK.get(ExampleMod.infuser.id()).defaultBlockState(), 3);
        MachineBlockEntity m = (MachineBlockEntity) level.getBlockEntity(pos);
        m.items().setStackInSlot(0, new ItemStack(Items.RAW_IRON));
        // Raw iron alone matches only one: wet lacks its water and two lacks cobblestone.
        assertSame(one, m.currentRecipe());
        m.inputTanks().getFirst().fill(new FluidStack(Fluids.WATER, 100), net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE);
        // With water, both one and wet match; wet wins through its fluid input.
        assertSame(wet, m.currentRecipe());
        m.items().setStackInSlot(1, new ItemStack(Items.COBBLESTONE));
        // Now all three match. two wins over wet because item inputs are compared before fluid
        // inputs.
        assertSame(two, m.currentRecipe());
    }
}
