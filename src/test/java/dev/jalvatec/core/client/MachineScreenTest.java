/*
 * Drives the infuser's screen as a player would: the test places the machine, opens its menu with
 * an empty hand, then renders and clicks at positions relative to the GUI and checks the texts
 * drawn and the machine's state after each step. It covers the info panel toggle, side
 * configuration, filling and emptying tanks with buckets, shift-click transfers and the energy
 * readout. A second test builds layouts for other slot and tank counts and checks the computed
 * positions.
 */
package dev.jalvatec.core.client;

import static org.junit.jupiter.api.Assertions.*;

import dev.jalvatec.core.Game;
import dev.jalvatec.core.JalvatecCore;
import dev.jalvatec.core.machine.MachineBlockEntity;
import dev.jalvatec.core.machine.MachineLayout;
import dev.jalvatec.core.machine.MachineMenu;
import dev.jalvatec.core.machine.MachineType;
import dev.jalvatec.core.upgrade.UpgradeKind;
import dev.jalvatec.example.ExampleMod;

import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.Test;

/** The machine menu and screen a player opens by using a machine with an empty hand. */
class MachineScreenTest {
    /**
     * Set by the first test and used by render and click, which measure from the GUI's top-left
     * corner at (x, y).
     */
    private MachineScreen s;
    private int x, y;

    @Test
    void playerOpensTheInfuserAndWorksItsScreen() {
        Game g = new Game();
        BlockPos p = new BlockPos(0, 1, 0);
        MachineBlockEntity m = g.place(ExampleMod.infuser, p);
        Inventory inv = g.player.getInventory();
        inv.setItem(9, new ItemStack(BuiltInRegistries.ITEM.get(JalvatecCore.id("energy_storage_upgrade_1"))));
        inv.setItem(10, new ItemStack(Items.RAW_IRON));
        g.use(ItemStack.EMPTY, p);
        MachineMenu menu = assertInstanceOf(MachineMenu.class, g.player.containerMenu);
        s = assertInstanceOf(MachineScreen.class, Minecraft.getInstance().screen);
        // The GUI is 176 pixels square and centered, so on a screen 400 wide x is 112.
        x = (s.width - 176) / 2;
        y = (s.height - 176) / 2;
        // The texts drawn include the title and the empty 50,000 FE buffer; hovering the first
        // main-inventory slot shows the upgrade placed there.
        assertTrue(render(8, 23).containsAll(List.of("Infuser", "0 / 50,000 FE")));
        assertTrue(render(8, 94).contains("Energy Storage Upgrade I"));
        // The click at (143, 79) opens the info panel, which replaces the inventory texts with
        // speed, consumption and rate lines; a second click restores them.
        click(143, 79);
        List<String> info = render(8, 94);
        assertTrue(info.containsAll(List.of("Speed:", "x1", "Consumption:", "0 FE/t", "Max input:", "1 kFE/t", "Max output:")));
        assertFalse(info.contains("Energy Storage Upgrade I"));
        click(143, 79);
        assertTrue(render(8, 94).containsAll(List.of("Inventory", "Energy Storage Upgrade I")));

        click(157, 79);
        click(22, 113);
        click(59, 121);
        click(22, 133);
        click(59, 141);
        click(142, 115);
        click(142, 135);
        // The side-configuration clicks must end in this mask, and the two clicks after it must
        // leave it unchanged.
        assertEquals(0x3BFD, m.sides().mask());
        click(22, 133);
        click(79, 101);
        assertEquals(0x3BFD, m.sides().mask());

        int in = m.type().layout().inputTankX()[0], out = m.type().layout().outputTankX();
        // Carrying a water bucket and clicking the input tank pours 1,000 into it and leaves an
        // empty bucket; clicking the output tank with that bucket takes its 1,000 back out.
        menu.setCarried(new ItemStack(Items.WATER_BUCKET));
        g.level.tick();
        click(in, 23);
        assertEquals(1000, m.inputTanks().get(0).getFluidAmount());
        assertTrue(menu.getCarried().is(Items.BUCKET));
        m.outputTank().fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE);
        click(out, 23);
        assertTrue(m.outputTank().isEmpty());
        assertTrue(menu.getCarried().is(Items.WATER_BUCKET));
        // With two water buckets only one is poured: the tank reaches 2,000, one full bucket stays
        // carried and the empty one goes to inventory slot 0.
        menu.setCarried(new ItemStack(Items.WATER_BUCKET, 2));
        g.level.tick();
        click(in, 23);
        assertEquals(2000, m.inputTanks().get(0).getFluidAmount());
        assertEquals(1, menu.getCarried().getCount());
        assertTrue(inv.getItem(0).is(Items.BUCKET));

        // Slot 2 is the infuser's first output; quick-moving it sends the 5 gravel to the player,
        // and quick-moving menu slots 8 and 9 moves the upgrade and the raw iron into the machine.
        m.items().setStackInSlot(2, new ItemStack(Items.GRAVEL, 5));
        menu.quickMoveStack(g.player, 2);
        menu.quickMoveStack(g.player, 8);
        menu.quickMoveStack(g.player, 9);
        assertTrue(m.items().getStackInSlot(2).isEmpty());
        assertEquals(5, inv.getItem(8).getCount());
        assertFalse(m.upgrades().getStackInSlot(0).isEmpty());
        assertTrue(m.items().getStackInSlot(0).is(Items.RAW_IRON));

        // Receives until nothing more fits; the installed energy storage upgrade has raised the
        // capacity from 50,000 to 100,000.
        while (m.energy().receiveEnergy(1 << 20, false) > 0) {
        }
        assertEquals(100_000, m.energy().getEnergyStored());
        // One tick of work spends 20 FE, so 100,000 becomes 99,980.
        g.level.tick();
        click(143, 79);
        assertTrue(render(8, 23).containsAll(List.of("99,980 / 100,000 FE", "20 FE/t")));
    }

    @Test
    void layoutPlacesGridsAndTanks() {
        // One input, one output and no tanks: the output tank position is -1 when the type has
        // none.
        MachineLayout a = type(b -> b.noEnergy()).layout();
        assertArrayEquals(new int[]{54}, a.inputX());
        assertArrayEquals(new int[]{35}, a.inputY());
        assertEquals(76, a.progressX());
        assertArrayEquals(new int[]{104}, a.outputX());
        assertEquals(-1, a.outputTankX());
        // Four inputs sit in a two-wide grid after two input tanks; six outputs fill rows four
        // wide.
        MachineLayout c = type(b -> b.slots(4, 6).fluidInputs(2, 1000)).layout();
        assertArrayEquals(new int[]{26, 46}, c.inputTankX());
        assertArrayEquals(new int[]{70, 88, 70, 88}, c.inputX());
        assertArrayEquals(new int[]{26, 26, 44, 44}, c.inputY());
        assertArrayEquals(new int[]{138, 156, 174, 192, 138, 156}, c.outputX());
        // With an output tank, five inputs wrap three wide and outputs two wide, leaving the tank
        // at x 150.
        MachineLayout d = type(b -> b.slots(5, 6).fluidOutput(1000).upgrade(UpgradeKind.SPEED, 1).upgradeSlots(3)).layout();
        assertArrayEquals(new int[]{30, 48, 66, 30, 48}, d.inputX());
        assertArrayEquals(new int[]{116, 134, 116, 134, 116, 134}, d.outputX());
        assertArrayEquals(new int[]{17, 17, 35, 35, 53, 53}, d.outputY());
        assertEquals(150, d.outputTankX());
        assertEquals(62, d.upgradesPanelHeight());
    }

    private static MachineType type(UnaryOperator<MachineType.Builder> setup) {
        return setup.apply(MachineType.builder(JalvatecCore.id("t"))).build();
    }

    private List<String> render(int mx, int my) {
        GuiGraphics g = new GuiGraphics();
        // The extra pixel places the cursor just inside the point given.
        s.render(g, x + mx + 1, y + my + 1, 0);
        return g.texts.stream().map(Component::getString).toList();
    }

    private void click(int mx, int my) {
        s.mouseClicked(x + mx + 1, y + my + 1, 0);
    }
}
