/*
 * Draws a machine's container screen in three modes: inventory, an info readout and a
 * side-configuration editor. The mode is held in a field and mirrored into the menu's
 * inventoryVisible flag. renderBg draws the panels, slot backgrounds, energy and progress gauges,
 * fluid tanks and mode buttons in screen coordinates; renderLabels draws the titles and info text
 * in window-relative coordinates; render then layers vanilla and machine tooltips on top.
 * mouseClicked toggles modes, edits side settings and reacts to tank clicks, while server-side
 * changes are requested by sending numbered button ids through handleInventoryButtonClick. The
 * selected side channel and the face sprites loaded in init are shared between the drawing and
 * click paths.
 */
package dev.jalvatec.core.client;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.jalvatec.core.JalvatecCore;
import dev.jalvatec.core.machine.MachineLayout;
import dev.jalvatec.core.machine.MachineMenu;
import dev.jalvatec.core.machine.MachineType;
import dev.jalvatec.core.machine.SideConfig;
import dev.jalvatec.core.upgrade.MachineUpgrades;
import dev.jalvatec.core.upgrade.UpgradeItem;
import dev.jalvatec.core.upgrade.UpgradeKind;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class MachineScreen extends AbstractContainerScreen<MachineMenu> {

    private static final ResourceLocation ENERGY = sprite("energy_bar");
    private static final ResourceLocation ENERGY_FULL = sprite("energy_bar_active");
    private static final ResourceLocation PROGRESS = sprite("progress_bar");
    private static final ResourceLocation PROGRESS_FULL = sprite("progress_bar_active");
    private static final ResourceLocation ICON_INFO = sprite("panel_info_toggle");
    private static final ResourceLocation ICON_SIDES = sprite("panel_side_config_toggle");
    private static final ResourceLocation ICON_AUTO_INPUT = sprite("panel_side_config_auto_input");
    private static final ResourceLocation ICON_AUTO_OUTPUT = sprite("panel_side_config_auto_output");
    private static final ResourceLocation FLAME = ResourceLocation.withDefaultNamespace("container/furnace/lit_progress");

    /**
     * Uses Locale.ROOT so tooltip amounts are grouped the same way whatever the JVM's default
     * locale is.
     */
    private static final NumberFormat NUMBERS = NumberFormat.getIntegerInstance(Locale.ROOT);
    /**
     * Gauges and tanks have a 1px border, so the drawable inner height is BAR_H - 2 = 40px.
     */
    private static final int BAR_W = 14;
    private static final int BAR_H = 42;
    private static final int TANK_W = 18;

    /**
     * ARGB colours indexed by channel number 0 or 1, and also by SideConfig.INPUT and
     * SideConfig.OUTPUT when framing machine slots.
     */
    private static final int[] CHANNEL_COLOR = {0xFF4FC3F7, 0xFFFFB74D};
    private static final int BG = 0xFF2B2B2B;
    private static final int HEADER = 0xFF3A3A3A;
    private static final int EDGE = 0xFF151515;
    private static final int SLOT_FILL = 0xFF3F3F3F;
    private static final int BUTTON_FILL = 0xFF4A4A4A;
    private static final int BUTTON_HOVER = 0xFF5C5C5C;
    private static final int ACCENT = 0xFF1D77DF;
    private static final int GAUGE = 0xFF7A7A7A;
    private static final int HEADER_H = 17;

    /**
     * Of the three modes, inventory mode is the only one that sets menu.inventoryVisible to true.
     */
    private static final int MODE_INVENTORY = 0;
    private static final int MODE_INFO = 1;
    private static final int MODE_SIDES = 2;

    /**
     * Positions are relative to leftPos/topPos, which is the form isHovering expects, and are
     * added to leftPos/topPos only when drawing.
     */
    private static final int INFO_BUTTON_X = 143;
    private static final int SIDES_BUTTON_X = 157;
    private static final int BUTTONS_Y = 79;
    private static final int FACES_CX = 88;
    private static final int FACES_Y = 101;
    private static final int CHANNEL_X = 22;
    private static final int[] CHANNEL_Y = {113, 133};
    private static final int AUTO_X = 142;
    private static final int[] AUTO_Y = {115, 135};

    private final MachineLayout layout;
    private final MachineType type;
    /**
     * Kept across init calls; init reapplies it through setMode, so a resize leaves the chosen
     * mode in place.
     */
    private int mode = MODE_INVENTORY;
    /**
     * -1 means no channel is selected. While it is -1, face clicks are ignored and no face
     * overlays are drawn.
     */
    private int channel = -1;
    /**
     * Indexed by SideConfig.Face.ordinal(); filled by loadFaceSprites during init.
     */
    private final TextureAtlasSprite[] faceSprites = new TextureAtlasSprite[6];

    /**
     * Caches the machine type and its layout so drawing and hit tests can read positions without
     * going back through the menu.
     */
    public MachineScreen(MachineMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.type = menu.machine().type();
        this.layout = type.layout();
        this.imageWidth = MachineLayout.WIDTH;
        this.imageHeight = MachineLayout.HEIGHT;
        this.inventoryLabelY = MachineLayout.PANEL_LABEL_Y;
        this.titleLabelY = 5;
    }

    private static ResourceLocation sprite(String name) {
        return JalvatecCore.id("container/" + name);
    }

    @Override
    protected void init() {
        super.init();
        // Centres the title horizontally. This runs in init because font is not yet available in
        // the constructor.
        this.titleLabelX = (this.imageWidth - this.font.width(this.title)) / 2;
        // Reapplies the current mode so the menu's inventoryVisible flag matches the screen after
        // every init.
        setMode(mode);
        loadFaceSprites();
    }

    private void setMode(int mode) {
        this.mode = mode;
        this.menu.inventoryVisible = (mode == MODE_INVENTORY);
    }

    /**
     * Takes the block's default state, so the sprites show the model's base faces rather than the
     * placed block's current state. Each face is mapped to a direction as if the front pointed
     * north. The first culled quad on that side supplies the sprite, and the particle icon is used
     * when the side has no quads. The fixed seed 42 keeps randomised model variants stable.
     */
    private void loadFaceSprites() {
        BlockState state = this.menu.machine().getBlockState().getBlock().defaultBlockState();
        BakedModel model = Minecraft.getInstance().getBlockRenderer().getBlockModel(state);
        for (SideConfig.Face face : SideConfig.Face.values()) {
            Direction side = face.toDirection(Direction.NORTH);
            List<BakedQuad> quads = model.getQuads(state, side, RandomSource.create(42L), ModelData.EMPTY, null);
            faceSprites[face.ordinal()] = quads.isEmpty()
                    ? model.getParticleIcon(ModelData.EMPTY)
                    : quads.getFirst().getSprite();
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // super draws the background, slots and labels first. The vanilla item tooltip comes next,
        // then the machine tooltips, which end up on top.
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
        renderMachineTooltips(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;

        // Drawn only when the layout has upgrade slots. It is drawn before the main panel so the
        // main panel covers any overlap.
        if (layout.upgradeY().length > 0) {
            panel(graphics, x + MachineLayout.UPGRADES_PANEL_X, y + MachineLayout.UPGRADES_PANEL_Y, 26,
                    layout.upgradesPanelHeight(), BG);
        }

        panel(graphics, x, y, this.imageWidth, this.imageHeight, BG);
        graphics.fill(x + 1, y + 1, x + this.imageWidth - 1, y + HEADER_H, HEADER);

        for (Slot slot : this.menu.slots) {
            // Inactive slots, such as player slots hidden outside inventory mode, get no
            // background.
            if (!slot.isActive()) {
                continue;
            }
            panel(graphics, x + slot.x - 1, y + slot.y - 1, 18, 18, SLOT_FILL);
        }

        // Assumes the first type.slots() menu slots belong to the machine. The first inputSlots of
        // them are framed in the input colour and the rest in the output colour.
        if (mode == MODE_SIDES) {
            for (int i = 0; i < type.slots(); i++) {
                Slot slot = this.menu.slots.get(i);
                int color = CHANNEL_COLOR[i < type.inputSlots() ? SideConfig.INPUT : SideConfig.OUTPUT];
                frame(graphics, x + slot.x - 1, y + slot.y - 1, 18, 18, color);
            }
        }

        if (type.hasEnergy()) {
            graphics.blitSprite(ENERGY, x + MachineLayout.ENERGY_X, y + MachineLayout.BARS_Y, BAR_W, BAR_H);
            frame(graphics, x + MachineLayout.ENERGY_X, y + MachineLayout.BARS_Y, BAR_W, BAR_H, EDGE);
            // The bar fills from the bottom. For example, 5000 of 10000 FE scales to 20 of 40px.
            // The sprite is then drawn from v = 20 at y + 1 + 20, so only the lower half is lit.
            int energy = scaled(this.menu.energy(), this.menu.maxEnergy(), BAR_H - 2);
            if (energy > 0) {
                graphics.blitSprite(ENERGY_FULL, BAR_W - 2, BAR_H - 2, 0, BAR_H - 2 - energy,
                        x + MachineLayout.ENERGY_X + 1, y + MachineLayout.BARS_Y + 1 + (BAR_H - 2 - energy), BAR_W - 2, energy);
            }
        }

        if (type.generator()) {
            // Generators show a 14px flame that shrinks from its top edge as the remaining
            // progress drops.
            int flame = scaled(this.menu.progress(), this.menu.maxProgress(), 14);
            if (flame > 0) {
                graphics.blitSprite(FLAME, 14, 14, 0, 14 - flame,
                        x + layout.progressX() + 4, y + layout.progressY() + (14 - flame), 14, flame);
            }
        } else {
            // The empty arrow is tinted grey and the filled part cyan. The filled width grows from
            // the left, e.g. progress 50 of 100 gives 11 of 22px. The colour is reset to white
            // afterwards so later draws are not tinted.
            RenderSystem.setShaderColor(0.6F, 0.6F, 0.6F, 1.0F);
            graphics.blitSprite(PROGRESS, x + layout.progressX(), y + layout.progressY(), 22, 15);
            int progress = scaled(this.menu.progress(), this.menu.maxProgress(), 22);
            if (progress > 0) {
                RenderSystem.setShaderColor(0.28F, 0.87F, 1.0F, 1.0F);
                graphics.blitSprite(PROGRESS_FULL, 22, 16, 0, 0,
                        x + layout.progressX(), y + layout.progressY(), progress, 16);
            }
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }

        // Reads input tanks by the same index as layout.inputTankX(). renderTank skips negative
        // positions, so a negative entry means that tank is not shown.
        for (int i = 0; i < layout.inputTankX().length; i++) {
            renderTank(graphics, this.menu.machine().inputTanks().get(i), layout.inputTankX()[i]);
        }
        renderTank(graphics, this.menu.machine().outputTank(), layout.outputTankX());

        button(graphics, INFO_BUTTON_X, BUTTONS_Y, ICON_INFO, mode == MODE_INFO, mouseX, mouseY);
        button(graphics, SIDES_BUTTON_X, BUTTONS_Y, ICON_SIDES, mode == MODE_SIDES, mouseX, mouseY);

        // In info and sides mode this panel is drawn over the player inventory area to give the
        // mode its background.
        if (mode != MODE_INVENTORY) {
            panel(graphics, x + MachineLayout.PANEL_X, y + MachineLayout.PANEL_Y,
                    MachineLayout.PANEL_W, MachineLayout.PANEL_H, HEADER);
        }

        if (mode == MODE_SIDES) {
            renderSides(graphics, mouseX, mouseY);
        }
    }

    /**
     * Draws a 1px EDGE border with the fill colour inside it.
     */
    private static void panel(GuiGraphics graphics, int x, int y, int w, int h, int fill) {
        graphics.fill(x, y, x + w, y + h, EDGE);
        graphics.fill(x + 1, y + 1, x + w - 1, y + h - 1, fill);
    }

    /**
     * Takes coordinates relative to the window. An active button uses the accent colour even when
     * hovered; otherwise hovering lightens the fill.
     */
    private void button(GuiGraphics graphics, int bx, int by, ResourceLocation icon, boolean active, int mouseX, int mouseY) {
        int fill = active ? ACCENT
                : isHovering(bx, by, 12, 12, mouseX, mouseY) ? BUTTON_HOVER : BUTTON_FILL;
        panel(graphics, this.leftPos + bx, this.topPos + by, 12, 12, fill);
        graphics.blitSprite(icon, this.leftPos + bx + 1, this.topPos + by + 1, 10, 10);
    }

    /**
     * Draws only the 1px outline inside the w by h box and leaves the interior untouched.
     */
    private static void frame(GuiGraphics graphics, int x, int y, int w, int h, int color) {
        graphics.fill(x, y, x + w, y + 1, color);
        graphics.fill(x, y + h - 1, x + w, y + h, color);
        graphics.fill(x, y, x + 1, y + h, color);
        graphics.fill(x + w - 1, y, x + w, y + h, color);
    }

    /**
     * The selected channel swatch gets a white border. When a channel is selected, each face that
     * is open for it in the mask gets a translucent overlay: the colour's alpha is replaced with
     * 0x70, so 0xFF4FC3F7 becomes 0x704FC3F7, and a solid frame is drawn around it. The auto
     * buttons light up from their mask bits.
     */
    private void renderSides(GuiGraphics graphics, int mouseX, int mouseY) {
        int mask = this.menu.sidesMask();
        for (int c = 0; c < 2; c++) {
            int cx = this.leftPos + CHANNEL_X;
            int cy = this.topPos + CHANNEL_Y[c];
            graphics.fill(cx, cy, cx + 16, cy + 16, channel == c ? 0xFFFFFFFF : 0xFF373737);
            graphics.fill(cx + 2, cy + 2, cx + 14, cy + 14, CHANNEL_COLOR[c]);
        }

        for (SideConfig.Face face : SideConfig.Face.values()) {
            int fx = this.leftPos + faceX(face);
            int fy = this.topPos + faceY(face);
            graphics.fill(fx, fy, fx + 18, fy + 18, 0xFF373737);
            graphics.blit(fx + 1, fy + 1, 0, 16, 16, faceSprites[face.ordinal()]);
            if (channel >= 0 && SideConfig.isOpen(mask, channel, face)) {
                int color = CHANNEL_COLOR[channel];
                graphics.fill(fx + 1, fy + 1, fx + 17, fy + 17, (color & 0x00FFFFFF) | 0x70000000);
                frame(graphics, fx, fy, 18, 18, color);
            }
        }

        button(graphics, AUTO_X, AUTO_Y[0], ICON_AUTO_INPUT, SideConfig.autoInput(mask), mouseX, mouseY);
        button(graphics, AUTO_X, AUTO_Y[1], ICON_AUTO_OUTPUT, SideConfig.autoOutput(mask), mouseX, mouseY);
    }

    /**
     * With the 20px pitch the faces form a cross net with 2px gaps. TOP, FRONT and BOTTOM sit at x
     * 79, LEFT and BACK at 59, and RIGHT at 99.
     */
    private static int faceX(SideConfig.Face face) {
        // Left edge of an 18px face centred on FACES_CX
        return FACES_CX - 9 + switch (face) {
            case FRONT, TOP, BOTTOM -> 0;
            case LEFT, BACK -> -20;
            case RIGHT -> 20;
        };
    }

    /**
     * Rows are at y 101, 121 and 141. This places TOP above FRONT, LEFT and RIGHT beside FRONT,
     * and BACK and BOTTOM in the bottom row.
     */
    private static int faceY(SideConfig.Face face) {
        return FACES_Y + switch (face) {
            case TOP -> 0;
            case FRONT, LEFT, RIGHT -> 20;
            case BACK, BOTTOM -> 40;
        };
    }

    /**
     * A negative tankX means the layout has no tank there, so nothing is drawn.
     */
    private void renderTank(GuiGraphics graphics, FluidTank tank, int tankX) {
        if (tankX < 0) {
            return;
        }
        int x = this.leftPos + tankX;
        int y = this.topPos + MachineLayout.BARS_Y;
        panel(graphics, x, y, TANK_W, BAR_H, SLOT_FILL);

        FluidStack fluid = tank.getFluid();
        // The fluid height is scaled to the 40px inner area. An empty tank or a tiny amount that
        // rounds down to 0 draws no fluid.
        int height = scaled(fluid.getAmount(), tank.getCapacity(), BAR_H - 2);
        if (!fluid.isEmpty() && height > 0) {
            IClientFluidTypeExtensions ext = IClientFluidTypeExtensions.of(fluid.getFluid());
            TextureAtlasSprite still = Minecraft.getInstance()
                    .getTextureAtlas(InventoryMenu.BLOCK_ATLAS)
                    .apply(ext.getStillTexture(fluid));
            // Only the RGB bytes of the tint are used; alpha is forced to 1.
            int color = ext.getTintColor(fluid);
            RenderSystem.setShaderColor(
                    ((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F, (color & 0xFF) / 255.0F, 1.0F);
            // This is the inner bottom edge, just above the border. Fluid is stacked upward from
            // here in 16px pieces, so a height of 40 is drawn as 16, 16 and 8.
            int bottom = y + BAR_H - 1;
            for (int drawn = 0; drawn < height; drawn += 16) {
                int piece = Math.min(16, height - drawn);
                graphics.blit(x + 1, bottom - drawn - piece, 0, TANK_W - 2, piece, still);
            }
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }

        // Gauge ruler: alternating 5/10px ticks up the left edge.
        int i = 1;
        // The first tick sits 6px above the inner bottom and the ticks repeat every 6px until they
        // reach the top border. With BAR_H 42 that gives six ticks at offsets 35, 29, 23, 17, 11
        // and 5, with lengths 5, 10, 5, 10, 5 and 10.
        for (int ty = y + BAR_H - 1 - 6; ty > y; ty -= 6) {
            graphics.fill(x + 1, ty, x + 1 + (i % 2 == 0 ? 10 : 5), ty + 1, GAUGE);
            i++;
        }
    }

    /**
     * Coordinates here are relative to the window. The lower label replaces the player-inventory
     * title with the heading of the current mode.
     */
    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0xFFFFFF, false);
        Component lower = switch (mode) {
            case MODE_INFO -> Component.translatable("gui.jalvatec_core.info");
            case MODE_SIDES -> Component.translatable("gui.jalvatec_core.sides");
            default -> this.playerInventoryTitle;
        };
        graphics.drawString(this.font, lower, this.inventoryLabelX, this.inventoryLabelY, 0xAAAAAA, false);
        if (mode == MODE_INFO) {
            renderInfo(graphics);
        }
    }

    /**
     * Whole speeds print without decimals, so 2.0 shows as "x2" and 1.5 as "x1.5". The receive and
     * extract limits are multiplied by speed and capped at Integer.MAX_VALUE before the int cast,
     * e.g. 1000 at speed 2.5 shows 2500.
     */
    private void renderInfo(GuiGraphics graphics) {
        double speed = MachineUpgrades.of(this.menu.machine().upgrades()).speed();
        final int x = 15;
        final int y = 101;

        line(graphics, x, y, "speed", "x" + (speed == Math.rint(speed) ? String.valueOf((long) speed) : String.valueOf(speed)));
        if (type.hasEnergy()) {
            line(graphics, x, y + 11, type.generator() ? "generation" : "consumption",
                    energy(this.menu.energyRate()));
            line(graphics, x, y + 22, "max_receive", energy((int) Math.min(Integer.MAX_VALUE, type.energyMaxReceive() * speed)));
            line(graphics, x, y + 33, "max_extract", energy((int) Math.min(Integer.MAX_VALUE, type.energyMaxExtract() * speed)));
        } else {
            graphics.drawString(this.font, Component.translatable("gui.jalvatec_core.no_energy"), x, y + 11, 0xFFFFFF, true);
        }
    }

    /**
     * The value is placed 4px after the translated label's width, so it follows the label in any
     * language.
     */
    private void line(GuiGraphics graphics, int x, int y, String key, String value) {
        Component label = Component.translatable("gui.jalvatec_core." + key);
        graphics.drawString(this.font, label, x, y, 0xFFFFFF, true);
        graphics.drawString(this.font, value, x + this.font.width(label) + 4, y, 0x55FF55, true);
    }

    /**
     * Divides by 1000 until the value is below 1000 or the unit reaches G. Whole results print
     * without decimals, other results with one, so 1500 gives "1.5 kFE/t", 2000000 gives "2 MFE/t"
     * and 999 gives "999 FE/t".
     */
    private static String energy(long fe) {
        String[] units = {"", "k", "M", "G"};
        double value = fe;
        int unit = 0;
        while (value >= 1000.0 && unit < units.length - 1) {
            value /= 1000.0;
            unit++;
        }
        String number = value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.ROOT, "%.1f", value);
        return number + " " + units[unit] + "FE/t";
    }

    /**
     * Only the left button is handled here, checked in order: the mode buttons, then side settings
     * (sides mode only), then tanks (only while an item is carried). Anything unhandled falls
     * through to vanilla slot handling.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            if (isHovering(INFO_BUTTON_X, BUTTONS_Y, 12, 12, mouseX, mouseY)) {
                setMode(mode == MODE_INFO ? MODE_INVENTORY : MODE_INFO);
                return true;
            }
            if (isHovering(SIDES_BUTTON_X, BUTTONS_Y, 12, 12, mouseX, mouseY)) {
                setMode(mode == MODE_SIDES ? MODE_INVENTORY : MODE_SIDES);
                return true;
            }
            if (mode == MODE_SIDES && clickSides(mouseX, mouseY)) {
                return true;
            }
            if (!this.menu.getCarried().isEmpty() && clickTank(mouseX, mouseY)) {
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Input tanks get indices 0 to n-1 and the output tank gets n, each sent as BUTTON_TANK plus
     * its index. With two inputs the ids are +0, +1 and +2. A tank with a negative position is
     * skipped but still uses up its index.
     */
    private boolean clickTank(double mouseX, double mouseY) {
        int[] inputs = layout.inputTankX();
        for (int i = 0; i <= inputs.length; i++) {
            int tankX = i < inputs.length ? inputs[i] : layout.outputTankX();
            if (tankX >= 0 && isHovering(tankX, MachineLayout.BARS_Y, TANK_W, BAR_H, mouseX, mouseY)) {
                sendButton(MachineMenu.BUTTON_TANK + i);
                return true;
            }
        }
        return false;
    }

    /**
     * Clicking a channel swatch only toggles the local selection and sends nothing. A face click
     * sends channel * 6 + face ordinal, so channel 1 with ordinal 2 sends 8. The new mask only
     * shows once the menu's sidesMask reflects the server's change.
     */
    private boolean clickSides(double mouseX, double mouseY) {
        for (int c = 0; c < 2; c++) {
            if (isHovering(CHANNEL_X, CHANNEL_Y[c], 16, 16, mouseX, mouseY)) {
                channel = channel == c ? -1 : c;
                return true;
            }
        }
        for (SideConfig.Face face : SideConfig.Face.values()) {
            if (channel >= 0 && isHovering(faceX(face), faceY(face), 18, 18, mouseX, mouseY)) {
                sendButton(channel * 6 + face.ordinal());
                return true;
            }
        }
        if (isHovering(AUTO_X, AUTO_Y[0], 12, 12, mouseX, mouseY)) {
            sendButton(SideConfig.BUTTON_AUTO_INPUT);
            return true;
        }
        if (isHovering(AUTO_X, AUTO_Y[1], 12, 12, mouseX, mouseY)) {
            sendButton(SideConfig.BUTTON_AUTO_OUTPUT);
            return true;
        }
        return false;
    }

    /**
     * Sends the id with this menu's containerId through the game mode, which routes it to the
     * server-side menu's button handler.
     */
    private void sendButton(int id) {
        this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, id);
    }

    /**
     * The upgrades panel lies outside imageWidth/imageHeight. Without this check, a click on it
     * would count as a click outside the window.
     */
    @Override
    protected boolean hasClickedOutside(double mouseX, double mouseY, int left, int top, int button) {
        boolean inUpgrades = layout.upgradeY().length > 0
                && mouseX >= left + MachineLayout.UPGRADES_PANEL_X && mouseX < left + MachineLayout.UPGRADES_PANEL_X + 26
                && mouseY >= top + MachineLayout.UPGRADES_PANEL_Y
                && mouseY < top + MachineLayout.UPGRADES_PANEL_Y + layout.upgradesPanelHeight();
        return !inUpgrades && super.hasClickedOutside(mouseX, mouseY, left, top, button);
    }

    /**
     * Energy amounts are shown in full with digit grouping, unlike the shortened FE/t values on
     * the info panel. The side-editor tooltips appear only in sides mode. Face keys come from the
     * enum name, so FRONT becomes face_front.
     */
    private void renderMachineTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
        if (type.hasEnergy() && isHovering(MachineLayout.ENERGY_X, MachineLayout.BARS_Y, BAR_W, BAR_H, mouseX, mouseY)) {
            graphics.renderTooltip(this.font, Component.translatable("gui.jalvatec_core.energy",
                    NUMBERS.format(this.menu.energy()), NUMBERS.format(this.menu.maxEnergy())), mouseX, mouseY);
        }
        for (int i = 0; i < layout.inputTankX().length; i++) {
            tankTooltip(graphics, this.menu.machine().inputTanks().get(i), layout.inputTankX()[i], mouseX, mouseY);
        }
        tankTooltip(graphics, this.menu.machine().outputTank(), layout.outputTankX(), mouseX, mouseY);
        upgradeSlotTooltip(graphics, mouseX, mouseY);

        tooltip(graphics, INFO_BUTTON_X, BUTTONS_Y, 12, 12, "info", mouseX, mouseY);
        tooltip(graphics, SIDES_BUTTON_X, BUTTONS_Y, 12, 12, "sides", mouseX, mouseY);
        if (mode == MODE_SIDES) {
            tooltip(graphics, CHANNEL_X, CHANNEL_Y[0], 16, 16, "channel_input", mouseX, mouseY);
            tooltip(graphics, CHANNEL_X, CHANNEL_Y[1], 16, 16, "channel_output", mouseX, mouseY);
            tooltip(graphics, AUTO_X, AUTO_Y[0], 12, 12, "auto_input", mouseX, mouseY);
            tooltip(graphics, AUTO_X, AUTO_Y[1], 12, 12, "auto_output", mouseX, mouseY);
            for (SideConfig.Face face : SideConfig.Face.values()) {
                tooltip(graphics, faceX(face), faceY(face), 18, 18,
                        "face_" + face.name().toLowerCase(Locale.ROOT), mouseX, mouseY);
            }
        }
    }

    /**
     * Shows only when hovering an empty slot whose handler is the machine's own upgrades handler,
     * compared by identity. For each kind with a positive limit it counts matching upgrades across
     * all upgrade slots. The line turns dark grey once the kind is full, e.g. 4 of 4.
     */
    private void upgradeSlotTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        IItemHandler upgrades = this.menu.machine().upgrades();
        if (!(this.hoveredSlot instanceof SlotItemHandler slot) || slot.getItemHandler() != upgrades || slot.hasItem()) {
            return;
        }
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("gui.jalvatec_core.upgrade_slot"));
        for (UpgradeKind kind : UpgradeKind.values()) {
            int max = type.maxUpgrades(kind);
            if (max <= 0) {
                continue;
            }
            int installed = 0;
            for (int i = 0; i < upgrades.getSlots(); i++) {
                if (upgrades.getStackInSlot(i).getItem() instanceof UpgradeItem item && item.kind() == kind) {
                    installed++;
                }
            }
            lines.add(Component.translatable("gui.jalvatec_core.upgrade_line",
                            Component.translatable("gui.jalvatec_core.upgrade_kind." + kind.itemPrefix()),
                            installed, max)
                    .withStyle(installed >= max ? ChatFormatting.DARK_GRAY : ChatFormatting.GRAY));
        }
        graphics.renderComponentTooltip(this.font, lines, mouseX, mouseY);
    }

    private void tooltip(GuiGraphics graphics, int x, int y, int w, int h, String key, int mouseX, int mouseY) {
        if (isHovering(x, y, w, h, mouseX, mouseY)) {
            graphics.renderTooltip(this.font, Component.translatable("gui.jalvatec_core." + key), mouseX, mouseY);
        }
    }

    /**
     * An empty tank shows the translated "empty" name with its amount of 0 against the capacity.
     */
    private void tankTooltip(GuiGraphics graphics, FluidTank tank, int tankX, int mouseX, int mouseY) {
        if (tankX < 0 || !isHovering(tankX, MachineLayout.BARS_Y, TANK_W, BAR_H, mouseX, mouseY)) {
            return;
        }
        FluidStack fluid = tank.getFluid();
        Component name = fluid.isEmpty()
                ? Component.translatable("gui.jalvatec_core.empty")
                : fluid.getHoverName();
        graphics.renderTooltip(this.font, Component.translatable("gui.jalvatec_core.fluid",
                name, NUMBERS.format(fluid.getAmount()), NUMBERS.format(tank.getCapacity())), mouseX, mouseY);
    }

    /**
     * Returns 0 when max is 0 or negative, so there is no division by zero. The multiplication is
     * done in long to avoid int overflow, and the result is capped at size. For example, 7 of 10
     * at size 22 gives 154 / 10 = 15, and any value above max gives size.
     */
    private static int scaled(int value, int max, int size) {
        return max <= 0 ? 0 : (int) Math.min(size, (long) value * size / max);
    }
}
