/*
 * Draws one machine's recipes in JEI. From the machine type, the constructor works out a fixed
 * layout: optional input tanks, an input slot grid, the arrow, an output grid and an optional
 * output tank. These are laid out left to right, centred in a width of at least 130, and centred
 * vertically in a band gridH tall. setRecipe places the recipe's items and fluids on that layout
 * with extra tooltips. draw paints the empty slot and tank backgrounds, the arrow, the time and
 * the energy bar behind them. getTooltip answers hovers over the energy bar and the time line, and
 * all three work from the same fields, so they stay aligned.
 */
package dev.jalvatec.core.compat.jei;

import dev.jalvatec.core.JalvatecCore;
import dev.jalvatec.core.machine.MachineType;
import dev.jalvatec.core.recipe.ChancedOutput;
import dev.jalvatec.core.recipe.MachineFluidInput;
import dev.jalvatec.core.recipe.MachineInput;
import dev.jalvatec.core.recipe.MachineRecipe;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.neoforge.fluids.FluidStack;

public class MachineRecipeCategory implements IRecipeCategory<RecipeHolder<MachineRecipe>> {

    /**
     * Pixel sizes. SLOT is the slot pitch, tanks are 18 by 54, and GAP separates the tanks, arrow,
     * outputs and energy bar.
     */
    private static final int SLOT = 18;
    private static final int TANK_W = 18;
    private static final int TANK_H = 54;
    private static final int ARROW_W = 24;
    private static final int GAP = 4;
    /**
     * Height reserved above the grid for the time line drawn at y 2. getTooltip treats mouseY <
     * TOP as hovering over that line.
     */
    private static final int TOP = 13;
    private static final int BAR_W = 90;
    private static final int BAR_H = 14;

    private static final ResourceLocation ENERGY_BAR =
            JalvatecCore.id("container/energy_bar_horizontal");

    private final MachineType type;
    private final RecipeType<RecipeHolder<MachineRecipe>> recipeType;
    private final ItemStack machine;
    private final IDrawable icon;
    private final IDrawable slot;
    private final IDrawableAnimated arrow;
    /**
     * Grid shape and x positions are fixed per machine type and reused by setRecipe, draw and
     * getTooltip, so items land on the backgrounds drawn for them.
     */
    private final int inCols, inRows, outCols, outRows;
    private final int inputsX, arrowX, outputsX, outTankX, width, gridH;

    public MachineRecipeCategory(MachineType type, RecipeType<RecipeHolder<MachineRecipe>> recipeType,
                                 IGuiHelper gui) {
        this.type = type;
        this.recipeType = recipeType;
        this.machine = new ItemStack(BuiltInRegistries.ITEM.get(type.id()));
        this.icon = gui.createDrawableItemStack(machine);
        this.slot = gui.getSlotDrawable();
        this.arrow = gui.createAnimatedRecipeArrow(40);

        this.inCols = columns(type.inputSlots(), 3);
        this.inRows = rows(type.inputSlots(), inCols);
        this.outCols = columns(type.outputSlots(), 3);
        this.outRows = rows(type.outputSlots(), outCols);

        // Total width of the row: input tanks at 20 each plus a gap, the input columns, 12 spare
        // pixels around the arrow (8 before, 4 after), the output columns, and the output tank
        // with its gap. For example, no tanks, one input and two outputs give 18 + 12 + 24 + 36 =
        // 90.
        int content = type.inputTanks() * (TANK_W + 2) + (type.inputTanks() > 0 ? GAP : 0)
                + inCols * SLOT + 12 + ARROW_W + outCols * SLOT
                + (type.outputTank() > 0 ? TANK_W + GAP : 0);
        // Four pixels of margin on each side, never narrower than 130. In the example the width is
        // 130 and left = (130 - 90) / 2 = 20, giving inputsX 20, arrowX 46 and outputsX 74.
        this.width = Math.max(130, content + 8);
        int left = (width - content) / 2;
        this.inputsX = left + type.inputTanks() * (TANK_W + 2) + (type.inputTanks() > 0 ? GAP : 0);
        this.arrowX = inputsX + inCols * SLOT + 8;
        this.outputsX = arrowX + ARROW_W + GAP;
        this.outTankX = outputsX + outCols * SLOT + GAP;

        int beside = Math.max(inRows, outRows) * SLOT;
        // The band is as tall as the taller slot grid, but at least one tank height (54) when the
        // machine has tanks, or one slot otherwise.
        this.gridH = Math.max(beside, type.hasTanks() ? TANK_H : SLOT);
    }

    /**
     * Column count for a slot grid. Zero or one slot stays as it is, 2 to 4 slots use 2 columns (4
     * becomes 2 by 2), and more use up to max; 5 slots give 3 columns.
     */
    private static int columns(int slots, int max) {
        return slots <= 1 ? slots : slots <= 4 ? 2 : Math.min(max, slots);
    }

    /**
     * Ceiling division: 5 slots in 3 columns give 2 rows. Zero columns give zero rows, so an empty
     * grid is never divided by zero.
     */
    private static int rows(int slots, int cols) {
        return cols == 0 ? 0 : (slots + cols - 1) / cols;
    }

    @Override
    public RecipeType<RecipeHolder<MachineRecipe>> getRecipeType() {
        return recipeType;
    }

    @Override
    public Component getTitle() {
        return machine.getHoverName();
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        // Time line, grid band, a gap and the energy bar. The example above is 13 + 18 + 4 + 14 =
        // 49 tall.
        return TOP + gridH + GAP + BAR_H;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<MachineRecipe> holder, IFocusGroup focuses) {
        MachineRecipe recipe = holder.value();
        // The input grid is centred in the band and filled row by row. Each item sits 1 pixel
        // inside its 18 pixel slot.
        int top = TOP + (gridH - inRows * SLOT) / 2;
        for (int i = 0; i < recipe.inputs().size(); i++) {
            MachineInput in = recipe.inputs().get(i);
            // Every item the ingredient matches is shown at the recipe's count, so the slot cycles
            // through the alternatives.
            List<ItemStack> stacks = Arrays.stream(in.ingredient().getItems())
                    .map(st -> st.copyWithCount(in.count()))
                    .toList();
            IRecipeSlotBuilder s = builder.addSlot(RecipeIngredientRole.INPUT,
                    inputsX + (i % inCols) * SLOT + 1, top + (i / inCols) * SLOT + 1)
                    .setStandardSlotBackground()
                    .addItemStacks(stacks);
            if (!in.consume()) {
                s.addRichTooltipCallback((view, tip) -> tip.add(tr("not_consumed")
                        .withStyle(ChatFormatting.GOLD)));
            }
            // A damage value above zero adds a gold tooltip line with the amount.
            if (in.damage() > 0) {
                s.addRichTooltipCallback((view, tip) -> tip.add(tr("damaged", in.damage())
                        .withStyle(ChatFormatting.GOLD)));
            }
        }

        // Tanks are centred in the band. They start at the left edge worked back from inputsX and
        // sit 20 pixels apart.
        int tankY = TOP + (gridH - TANK_H) / 2;
        int tanksX = inputsX - (type.inputTanks() > 0 ? GAP : 0) - type.inputTanks() * (TANK_W + 2);
        for (int i = 0; i < recipe.fluidInputs().size(); i++) {
            MachineFluidInput in = recipe.fluidInputs().get(i);
            // The gauge scale is the machine's tank capacity, or the amount itself when larger, so
            // the fluid never draws past the 16 by 52 area. The gauge overlay is drawn over the
            // fluid.
            IRecipeSlotBuilder s = builder.addSlot(RecipeIngredientRole.INPUT,
                            tanksX + i * (TANK_W + 2) + 1, tankY + 1)
                    .setFluidRenderer(Math.max(in.amount(), type.inputTankCapacity()), false, 16, 52)
                    .setOverlay(TANK_GAUGE, 0, 0);
            // Each fluid the ingredient accepts is offered at the recipe's amount.
            for (FluidStack fluid : in.ingredient().getStacks()) {
                s.addFluidStack(fluid.getFluid(), in.amount());
            }
            if (!in.consume()) {
                s.addRichTooltipCallback((view, tip) -> tip.add(tr("not_consumed")
                        .withStyle(ChatFormatting.GOLD)));
            }
        }

        top = TOP + (gridH - outRows * SLOT) / 2;
        for (int i = 0; i < recipe.outputs().size(); i++) {
            ChancedOutput out = recipe.outputs().get(i);
            IRecipeSlotBuilder s = builder.addSlot(RecipeIngredientRole.OUTPUT,
                    outputsX + (i % outCols) * SLOT + 1, top + (i / outCols) * SLOT + 1)
                    .setStandardSlotBackground()
                    .addItemStack(out.stack());
            // Only outputs with a chance below 1 get a chance line; for example, 0.25 shows 25%.
            if (out.chance() < 1f) {
                s.addRichTooltipCallback((view, tip) -> tip.add(tr("chance", percent(out.chance()))
                        .withStyle(ChatFormatting.YELLOW)));
            }
            if (out.secondary()) {
                s.addRichTooltipCallback((view, tip) -> tip.add(tr("secondary")
                        .withStyle(ChatFormatting.GRAY)));
            }
        }
        // The output tank scales to the machine's output capacity capped at 64000, or to the fluid
        // amount if that is larger.
        recipe.fluidOutput().ifPresent(fluid ->
                builder.addSlot(RecipeIngredientRole.OUTPUT, outTankX + 1, tankY + 1)
                        .setFluidRenderer(Math.max(fluid.getAmount(), Math.min(type.outputTank(), 64_000)),
                                false, 16, 52)
                        .setOverlay(TANK_GAUGE, 0, 0)
                        .addFluidStack(fluid.getFluid(), fluid.getAmount()));
    }

    @Override
    public void draw(RecipeHolder<MachineRecipe> holder, IRecipeSlotsView slots, GuiGraphics graphics,
                     double mouseX, double mouseY) {
        MachineRecipe recipe = holder.value();
        Font font = Minecraft.getInstance().font;
        int tankY = TOP + (gridH - TANK_H) / 2;
        int tanksX = inputsX - (type.inputTanks() > 0 ? GAP : 0) - type.inputTanks() * (TANK_W + 2);
        // Backgrounds follow the machine type, not the recipe, so tanks and slots a recipe leaves
        // unused are still drawn empty.
        for (int i = 0; i < type.inputTanks(); i++) {
            drawTank(graphics, tanksX + i * (TANK_W + 2), tankY);
        }
        if (type.outputTank() > 0) {
            drawTank(graphics, outTankX, tankY);
        }

        int top = TOP + (gridH - inRows * SLOT) / 2;
        for (int i = 0; i < type.inputSlots(); i++) {
            slot.draw(graphics, inputsX + (i % inCols) * SLOT, top + (i / inCols) * SLOT);
        }
        top = TOP + (gridH - outRows * SLOT) / 2;
        for (int i = 0; i < type.outputSlots(); i++) {
            slot.draw(graphics, outputsX + (i % outCols) * SLOT, top + (i / outCols) * SLOT);
        }

        // The arrow is centred vertically on the assumption that it is 17 pixels tall.
        arrow.draw(graphics, arrowX, TOP + (gridH - 17) / 2);

        Component time = tr("time", recipe.time());
        // The time text is centred at the top, inside the TOP strip.
        graphics.drawString(font, time, (width - font.width(time)) / 2, 2, 0xFF404040, false);

        // The bar appears only for recipes that use energy. getTooltip tests the same condition
        // and rectangle.
        if (recipe.energyPerTick() > 0) {
            int x = (width - BAR_W) / 2;
            int y = TOP + gridH + GAP;
            // A dark fill, then white offset by one pixel, then the sprite inset leaves a dark top
            // and left edge and a light bottom and right edge.
            graphics.fill(x, y, x + BAR_W, y + BAR_H, 0xFF373737);
            graphics.fill(x + 1, y + 1, x + BAR_W, y + BAR_H, 0xFFFFFFFF);
            graphics.blitSprite(ENERGY_BAR, x + 1, y + 1, BAR_W - 2, BAR_H - 2);
            Component rate = tr("rate", grouped(recipe.energyPerTick()));
            graphics.drawString(font, rate, x + (BAR_W - font.width(rate)) / 2, y + 3, 0xFFFFFFFF, true);
        }
    }

    @Override
    public void getTooltip(ITooltipBuilder tooltip, RecipeHolder<MachineRecipe> holder, IRecipeSlotsView slots,
                           double mouseX, double mouseY) {
        MachineRecipe recipe = holder.value();
        int x = (width - BAR_W) / 2;
        int y = TOP + gridH + GAP;
        if (recipe.energyPerTick() > 0
                && mouseX >= x && mouseX < x + BAR_W && mouseY >= y && mouseY < y + BAR_H) {
            // Multiplied as long so energy per tick times ticks cannot overflow int. For example,
            // 100 per tick over 200 ticks shows 20 000.
            long total = (long) recipe.energyPerTick() * recipe.time();
            tooltip.add(tr("total", grouped(total)));
        } else if (mouseY < TOP) {
            double seconds = recipe.time() / 20.0;
            tooltip.add(tr("seconds",
                    String.format(Locale.ROOT, "%.2f", seconds).replaceAll("\\.?0+$", "")));
        }
    }

    /**
     * A 16 by 52 gauge with tick marks every 6 pixels upward from the bottom, alternating 5 and 10
     * pixels long. With height 52 that is 8 marks, from y + 46 up to y + 4. It serves both as the
     * fluid slot overlay and on empty tanks.
     */
    private static final IDrawable TANK_GAUGE = new IDrawable() {
        @Override
        public int getWidth() {
            return 16;
        }

        @Override
        public int getHeight() {
            return TANK_H - 2;
        }

        @Override
        public void draw(GuiGraphics graphics, int x, int y) {
            int i = 1;
            for (int ty = y + getHeight() - 6; ty > y; ty -= 6, i++) {
                graphics.fill(x, ty, x + (i % 2 == 0 ? 10 : 5), ty + 1, 0xFF373737);
            }
        }
    };

    /**
     * Uses the same bevel as the energy bar: a dark top and left edge, a white bottom and right
     * edge, grey inside, then the gauge 1 pixel in.
     */
    private static void drawTank(GuiGraphics graphics, int x, int y) {
        graphics.fill(x, y, x + TANK_W, y + TANK_H, 0xFF373737);
        graphics.fill(x + 1, y + 1, x + TANK_W, y + TANK_H, 0xFFFFFFFF);
        graphics.fill(x + 1, y + 1, x + TANK_W - 1, y + TANK_H - 1, 0xFF8B8B8B);
        TANK_GAUGE.draw(graphics, x + 1, y + 1);
    }

    /**
     * All labels use translation keys under jei.jalvatec_core.
     */
    private static MutableComponent tr(String key, Object... args) {
        return Component.translatable("jei.jalvatec_core." + key, args);
    }

    private static String percent(float chance) {
        // One decimal place, with a trailing .0 removed: 0.25 gives 25% and 0.125 gives 12.5%.
        return String.format(Locale.ROOT, "%.1f", chance * 100).replaceAll("\\.0$", "") + "%";
    }

    private static String grouped(long value) {
        // Thousands are separated by spaces: 1234567 becomes 1 234 567.
        return String.format(Locale.ROOT, "%,d", value).replace(',', ' ');
    }
}
