/*
 * Checks what the JEI plugin registers for each machine once a Game has loaded the example mod.
 * The helpers reduce each check to plain strings: slot layouts, drawn text and hover tooltips, all
 * read from the shared jei object. The first test compares the infuser and electric furnace
 * categories with their recipes and catalysts. The second builds categories for made-up machine
 * types to check widths, slot positions and number formatting, including an energy total too big
 * for an int.
 */
package dev.jalvatec.core.compat.jei;

import static org.junit.jupiter.api.Assertions.*;

import dev.jalvatec.core.Game;
import dev.jalvatec.core.JalvatecCore;
import dev.jalvatec.core.machine.MachineType;
import dev.jalvatec.core.recipe.ChancedOutput;
import dev.jalvatec.core.recipe.MachineInput;
import dev.jalvatec.core.recipe.MachineRecipe;
import dev.jalvatec.example.ExampleMod;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.library.Jei;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

/** The JEI categories the plugin registers for machines, their layout, drawing and tooltips. */
class JeiPluginTest {
    /**
     * Declared before jei, so each test instance builds its Game before the categories, recipes
     * and catalysts are read out of jei.
     */
    final Game game = new Game();
    final Jei jei = ModLoader.jei;

    /**
     * Each slot becomes "role x,y items fluids capacity tooltip". For example, "INPUT 5,14 [][1000
     * minecraft:lava] 8000 [Not consumed]" has an empty item list, one fluid stack, a tank
     * capacity of 8000 and one tooltip line.
     */
    List<String> slots(MachineRecipeCategory c, RecipeHolder<MachineRecipe> r) {
        return jei.layout(c, r).slots.stream().map(s -> s.role + " " + s.x + "," + s.y + " " + s.stacks + s.fluids
                + " " + s.capacity + " " + s.tooltip().stream().map(FormattedText::getString).toList()).toList();
    }

    /**
     * Draws at the origin with a null second argument, then returns the text lines GuiGraphics
     * collected, in drawing order.
     */
    static List<String> draw(MachineRecipeCategory c, RecipeHolder<MachineRecipe> r) {
        GuiGraphics g = new GuiGraphics();
        c.draw(r, null, g, 0, 0);
        return g.texts.stream().map(FormattedText::getString).toList();
    }

    /**
     * Asks for the tooltip at mouse position x,y. Where the category has no hover region, the list
     * comes back empty.
     */
    static List<String> tip(MachineRecipeCategory c, RecipeHolder<MachineRecipe> r, int x, int y) {
        Jei.Tooltip t = new Jei.Tooltip();
        c.getTooltip(t, r, null, x, y);
        return t.lines.stream().map(FormattedText::getString).toList();
    }

    /**
     * Maps catalyst stacks to their items, so the comparison ignores stack counts.
     */
    List<?> cat(RecipeType<?> t) {
        return jei.catalysts.get(t).stream().map(ItemStack::getItem).toList();
    }

    /**
     * Finds the recipe by the path of its id among the recipes jei holds for the category's type.
     * If none matches, orElseThrow fails the test.
     */
    @SuppressWarnings("unchecked")
    RecipeHolder<MachineRecipe> recipe(MachineRecipeCategory c, String id) {
        return (RecipeHolder<MachineRecipe>) jei.recipes.get(c.getRecipeType()).stream()
                .filter(h -> ((RecipeHolder<?>) h).id().getPath().equals(id)).findFirst().orElseThrow();
    }

    @Test
    void everyMachineGetsACategoryWithItsRecipes() {
        // The expected list fixes the order: the infuser category comes first, then the electric
        // furnace.
        var cats = jei.categories.stream().map(c -> (MachineRecipeCategory) c).toList();
        assertEquals(List.of("Infuser", "Electric Furnace"), cats.stream().map(c -> c.getTitle().getString()).toList());
        assertEquals(List.of(2, 1), cats.stream().map(c -> jei.recipes.get(c.getRecipeType()).size()).toList());
        var types = List.of(ExampleMod.infuser, ExampleMod.furnace);
        // Each machine's own block item is the only catalyst for its category.
        for (int i = 0; i < 2; i++) assertEquals(List.of(BuiltInRegistries.ITEM.get(types.get(i).id())), cat(cats.get(i).getRecipeType()));
        // The furnace is also registered as the only catalyst for vanilla smelting.
        assertEquals(List.of(BuiltInRegistries.ITEM.get(ExampleMod.furnace.id())), cat(RecipeTypes.SMELTING));

        MachineRecipeCategory c = cats.getFirst();
        var obsidian = recipe(c, "obsidian");
        // Infuser layout: item inputs 18 apart at 29 and 47, the fluid input tank at 5,14, the
        // item output at 101 and the fluid output tank at 141,14. Both tanks report capacity 8000.
        // The pickaxe input and the lava input carry their own tooltip lines.
        assertEquals(List.of("INPUT 29,32 [4 minecraft:cobblestone][] 0 []",
                "INPUT 47,32 [1 minecraft:iron_pickaxe][] 0 [Takes 10 damage]",
                "INPUT 5,14 [][1000 minecraft:lava] 8000 [Not consumed]",
                "OUTPUT 101,32 [1 minecraft:obsidian][] 0 []",
                "OUTPUT 141,14 [][500 minecraft:water] 8000 []"), slots(c, obsidian));
        // Slot 3 is the second item output, at 101 + 18 = 119. A chanced output gets a percentage
        // line.
        assertEquals("OUTPUT 119,32 [1 minecraft:gravel][] 0 [Chance: 25%, Secondary output]",
                slots(c, recipe(c, "washing")).get(3));
        assertEquals(List.of("200 ticks", "40 FE/t"), draw(c, obsidian));
        // Hovering at 40,75 gives the total: 200 ticks × 40 FE/t = 8000, grouped with a space.
        assertEquals(List.of("8 000 FE in total"), tip(c, obsidian, 40, 75));
        // Hovering at 0,5 gives the duration in seconds: 200 ticks / 20 = 10 s.
        assertEquals(List.of("10 s"), tip(c, obsidian, 0, 5));
        assertEquals(List.of(), tip(c, obsidian, 0, 40));
    }

    @Test
    void layoutFollowsTheSlotCountsAndTextsFormatNumbers() {
        // slots(3, 5) makes three item inputs and five item outputs. The recipe below has no
        // fluids, so slot indices 0–2 are inputs and 3–7 are outputs.
        MachineRecipeCategory c = category(MachineType.builder(JalvatecCore.id("t")).slots(3, 5).build());
        var in = MachineInput.of(Ingredient.of(Items.STONE, Items.COBBLESTONE), 3);
        List<ChancedOutput> outs = new ArrayList<>(List.of(new ChancedOutput(new ItemStack(Items.STONE), 0.125f, false)));
        for (int i = 0; i < 4; i++) outs.add(new ChancedOutput(new ItemStack(Items.STONE)));
        // Energy 1_234_567 FE/t over 2030 ticks is used to check grouping and overflow.
        var r = holder(List.of(in, in, in), outs, 2030, 1_234_567);
        assertEquals(134, c.getWidth());
        assertEquals(67, c.getHeight());
        List<String> s = slots(c, r);
        // The third input wraps to the second row at 5,32.
        assertEquals("INPUT 5,32 [3 minecraft:stone, 3 minecraft:cobblestone][] 0 []", s.get(2));
        // The first output sits at 77,14. Its chance of 0.125 shows as "12.5%", and with false as
        // the third argument no "Secondary output" line appears.
        assertEquals("OUTPUT 77,14 [1 minecraft:stone][] 0 [Chance: 12.5%]", s.get(3));
        // The fifth output lands at 95,32, the second column of the second output row.
        assertEquals("OUTPUT 95,32 [1 minecraft:stone][] 0 []", s.get(7));
        // The tick count prints ungrouped, while FE/t is grouped in threes with spaces.
        assertEquals(List.of("2030 ticks", "1 234 567 FE/t"), draw(c, r));
        // 2030 × 1 234 567 = 2 506 171 010, which is above Integer.MAX_VALUE, so this total only
        // matches if it is computed without int overflow.
        assertEquals(List.of("2 506 171 010 FE in total"), tip(c, r, 30, 60));
        // 2030 / 20 = 101.5 s keeps one decimal.
        assertEquals(List.of("101.5 s"), tip(c, r, 0, 12));

        // A builder with no slots call gives one input and one output, 130 wide.
        MachineRecipeCategory one = category(MachineType.builder(JalvatecCore.id("u")).build());
        assertEquals(130, one.getWidth());
        assertEquals(List.of("INPUT 30,14 [3 minecraft:stone, 3 minecraft:cobblestone][] 0 []",
                "OUTPUT 84,14 [1 minecraft:stone][] 0 []"), slots(one, holder(List.of(in), outs.subList(1, 2), 1, 0)));
    }

    MachineRecipeCategory category(MachineType t) {
        // Borrows the recipe type of the first registered category so the constructor has one; the
        // slot layout comes from the MachineType passed in.
        return new MachineRecipeCategory(t, ((MachineRecipeCategory) jei.categories.getFirst()).getRecipeType(), jei);
    }

    static RecipeHolder<MachineRecipe> holder(List<MachineInput> in, List<ChancedOutput> out, int time, int energy) {
        // Builds a recipe with id path "r", no fluid inputs, an empty Optional, and null for its
        // first two constructor arguments.
        return new RecipeHolder<>(JalvatecCore.id("r"), new MachineRecipe(null, null, in, List.of(), out, Optional.empty(), time, energy));
    }
}
