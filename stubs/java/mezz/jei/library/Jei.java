// Stand-in for JEI 19's plugin loader and runtime.
package mezz.jei.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public final class Jei implements IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration,
        IJeiHelpers, IGuiHelper {
    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    private Jei() {
    }

    public static Jei load(List<IModPlugin> plugins) {
        Jei jei = new Jei();
        plugins.forEach(p -> p.registerCategories(jei));
        plugins.forEach(p -> p.registerRecipes(jei));
        plugins.forEach(p -> p.registerRecipeCatalysts(jei));
        return jei;
    }

    /**
     * Hands setRecipe an empty focus group and a Layout that only records its slots, whereas JEI
     * passes the current focuses.
     */
    public <T> Layout layout(IRecipeCategory<T> category, T recipe) {
        Layout layout = new Layout();
        category.setRecipe(layout, recipe, new IFocusGroup() {
        });
        return layout;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) { categories.addAll(Arrays.asList(recipeCategories)); }

    @Override
    public IJeiHelpers getJeiHelpers() { return this; }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) { recipes.computeIfAbsent(recipeType, k -> new ArrayList<>()).addAll(list); }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) { catalysts.computeIfAbsent(type, k -> new ArrayList<>()).add(ingredient.copy()); }
    }

    @Override
    public IGuiHelper getGuiHelper() { return this; }

    /**
     * Every drawable here is a Blank that draws nothing. JEI's helpers return drawables that
     * render the item, the slot or the animated arrow.
     */
    @Override
    public IDrawable createDrawableItemStack(ItemStack ingredient) { return new Blank(16, 16); }

    @Override
    public IDrawableStatic getSlotDrawable() { return new Blank(18, 18); }

    @Override
    public IDrawableAnimated createAnimatedRecipeArrow(int ticksPerCycle) { return new Blank(24, 17); }

    private record Blank(int getWidth, int getHeight) implements IDrawableStatic, IDrawableAnimated {
        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
        }
    }

    public static final class Layout implements IRecipeLayoutBuilder {
        public final List<Slot> slots = new ArrayList<>();

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        }
    }

    public static final class Slot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final int x, y;
        public final List<ItemStack> stacks = new ArrayList<>();
        public final List<FluidStack> fluids = new ArrayList<>();
        public long capacity;
        public final List<IRecipeSlotRichTooltipCallback> callbacks = new ArrayList<>();

        private Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        /**
         * Calls each callback with a null slot view, so a callback that calls a method on its view
         * throws. JEI passes the slot's view.
         */
        public List<FormattedText> tooltip() {
            Tooltip tip = new Tooltip();
            callbacks.forEach(c -> c.onRichTooltip(null, tip));
            return tip.lines;
        }

        @Override
        public IRecipeSlotBuilder setStandardSlotBackground() { return this; }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> itemStacks) {
            stacks.addAll(itemStacks);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack itemStack) {
            stacks.add(itemStack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback tooltipCallback) {
            callbacks.add(tooltipCallback);
            return this;
        }

        /**
         * Keeps only the capacity and ignores showCapacity, width and height, which JEI uses to
         * draw the fluid.
         */
        @Override
        public IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height) {
            this.capacity = capacity;
            return this;
        }

        /**
         * The overlay is dropped and setStandardSlotBackground does nothing, whereas JEI draws
         * both.
         */
        @Override
        public IRecipeSlotBuilder setOverlay(IDrawable overlay, int xOffset, int yOffset) { return this; }

        @Override
        public IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount) {
            fluids.add(new FluidStack(fluid, (int) amount));
            return this;
        }
    }

    public static final class Tooltip implements ITooltipBuilder {
        public final List<FormattedText> lines = new ArrayList<>();

        @Override
        public void add(FormattedText formattedText) { lines.add(formattedText); }
    }
}
