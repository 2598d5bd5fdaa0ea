/*
 * Checks machine recipes from the example mod in four ways. Datapack JSON must be read into the
 * infuser's recipe type. The map codec must refuse a missing required field while defaulting the
 * rest, and the stream codec must round-trip. Recipe inputs must be matched to item slots and
 * fluid tanks. recipe builds a Game first, then looks a recipe up by id among all recipes of the
 * infuser's type.
 */
package dev.jalvatec.core.recipe;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import dev.jalvatec.core.Game;
import dev.jalvatec.example.ExampleMod;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.FluidIngredient;
import org.junit.jupiter.api.Test;

class MachineRecipeTest {

    private static MachineRecipe recipe(String name) {
        // Only the construction matters, since the instance is dropped at once; an unknown name
        // fails in orElseThrow instead of returning null.
        new Game();
        return ModLoader.RECIPES.getAllRecipesFor(ExampleMod.infuser.recipeType()).stream()
                .filter(h -> h.id().equals(ResourceLocation.fromNamespaceAndPath("jalvatec_example", name)))
                .map(RecipeHolder::value).findFirst().orElseThrow();
    }

    @Test
    void datapackJsonIsReadIntoTheMachinesRecipeType() {
        MachineRecipe obsidian = recipe("obsidian");
        assertSame(ExampleMod.infuser.recipeType(), obsidian.getType());
        // Inputs keep their JSON order: index 1 is the pickaxe, which needs 1, is consumed and
        // takes 10 damage.
        MachineInput pick = obsidian.inputs().get(1);
        assertEquals(List.of(4, 1), obsidian.inputs().stream().map(MachineInput::count).toList());
        assertTrue(pick.ingredient().test(new ItemStack(Items.IRON_PICKAXE)) && pick.consume());
        assertEquals(10, pick.damage());
        MachineFluidInput lava = obsidian.fluidInputs().getFirst();
        // The lava input matches lava but is not consumed, with 1000 as its amount.
        assertTrue(lava.ingredient().test(new FluidStack(Fluids.LAVA, 1)) && !lava.consume());
        assertEquals(1000, lava.amount());
        assertEquals("500 minecraft:water", obsidian.fluidOutput().orElseThrow().toString());
        assertEquals(200, obsidian.time());
        assertEquals(40, obsidian.energyPerTick());
        ChancedOutput gravel = recipe("washing").outputs().get(1);
        assertEquals(0.25F, gravel.chance());
        assertTrue(gravel.secondary());
        assertEquals(2, recipe("washing").outputs().getFirst().stack().getCount());
    }

    @Test
    void jsonWithoutARequiredFieldIsRefusedAndDefaultsFillTheRest() {
        var serializer = (MachineRecipeSerializer) recipe("washing").getSerializer();
        var json = JsonParser.parseString("{\"inputs\":[{\"ingredient\":{\"item\":\"minecraft:stone\"}}],"
                + "\"outputs\":[{\"stack\":{\"id\":\"minecraft:gravel\"}}]}");
        // Without a time field parsing fails, and getOrThrow turns the error into
        // IllegalStateException; adding time 5 alone makes the same JSON parse.
        assertThrows(IllegalStateException.class, () -> serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow());
        json.getAsJsonObject().addProperty("time", 5);
        MachineRecipe read = serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow();
        MachineInput in = read.inputs().getFirst();
        // Defaults apply to the rest: count 1, consumed, no damage and no fluid inputs. The output
        // equals a ChancedOutput built from the stack alone, and there is no fluid output and no
        // energy per tick.
        assertTrue(in.count() == 1 && in.consume() && in.damage() == 0 && read.fluidInputs().isEmpty());
        assertEquals(new ChancedOutput(read.outputs().getFirst().stack()), read.outputs().getFirst());
        assertTrue(read.fluidOutput().isEmpty() && read.energyPerTick() == 0);
    }

    @Test
    void streamCodecRoundTripsFluidsAndChances() {
        MachineRecipe obsidian = recipe("obsidian");
        var serializer = (MachineRecipeSerializer) obsidian.getSerializer();
        for (MachineRecipe sent : List.of(obsidian, recipe("washing"))) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            serializer.streamCodec().encode(buf, sent);
            MachineRecipe got = serializer.streamCodec().decode(buf);
            // Fields are compared as lists and strings. The first ingredient is checked by testing
            // the sent ingredient's first item against the decoded one.
            assertEquals(sent.inputs().stream().map(i -> List.of(i.count(), i.consume(), i.damage())).toList(),
                    got.inputs().stream().map(i -> List.of(i.count(), i.consume(), i.damage())).toList());
            assertEquals(sent.fluidInputs().stream().map(f -> f.amount() + " " + f.consume()).toList(),
                    got.fluidInputs().stream().map(f -> f.amount() + " " + f.consume()).toList());
            assertEquals(sent.outputs().toString(), got.outputs().toString());
            assertEquals(sent.fluidOutput().toString(), got.fluidOutput().toString());
            assertEquals(List.of(sent.time(), sent.energyPerTick()), List.of(got.time(), got.energyPerTick()));
            assertTrue(got.inputs().getFirst().ingredient().test(sent.inputs().getFirst().ingredient().getItems()[0]));
        }
    }

    @Test
    void slotsAndTanksAreAssignedEvenWhenIngredientsOverlap() {
        Ingredient either = Ingredient.of(Items.COBBLESTONE, Items.GRAVEL);
        // Input 0 accepts cobblestone or gravel, input 1 needs two cobblestone, and 100 water is
        // consumed.
        MachineRecipe r = new MachineRecipe(null, null,
                List.of(MachineInput.of(either, 1), MachineInput.of(Ingredient.of(Items.COBBLESTONE), 2)),
                List.of(new MachineFluidInput(FluidIngredient.of(Fluids.WATER), 100, true)),
                List.of(), Optional.empty(), 1, 0);
        ItemStack two = new ItemStack(Items.COBBLESTONE, 2);
        // The result is indexed by recipe input and holds slot numbers. Gravel in slot 1 serves
        // input 0, which leaves the two cobblestone in slot 0 for input 1, even though input 0
        // could also have taken slot 0.
        assertArrayEquals(new int[]{1, 0}, r.assignSlots(List.of(two, new ItemStack(Items.GRAVEL))));
        // With the second slot empty, input 0 has nowhere to go, so no assignment exists and null
        // is returned.
        assertNull(r.assignSlots(List.of(two, ItemStack.EMPTY)));
        // Slot 0 holds only one cobblestone, short of input 1's count of 2, so this is null too.
        assertNull(r.assignSlots(List.of(new ItemStack(Items.COBBLESTONE), new ItemStack(Items.GRAVEL))));
        // Tank 0 holds 99, one short of 100, so the water input takes tank 1.
        assertArrayEquals(new int[]{1}, r.assignTanks(List.of(new FluidStack(Fluids.WATER, 99), new FluidStack(Fluids.WATER, 100))));
        assertNull(r.assignTanks(List.of(new FluidStack(Fluids.LAVA, 500))));
        // The items fit but no fluids are given, so the water input cannot be met and matches is
        // false.
        assertFalse(r.matches(new MachineRecipeInput(List.of(two, new ItemStack(Items.GRAVEL)), List.of()), null));
    }
}
