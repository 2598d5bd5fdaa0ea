/*
 * Places two infusers side by side and checks what neighbours see through the side capabilities.
 * It checks which slots and tanks accept or give, how pressSideButton closes faces or turns on
 * auto transfer, and that energy ignores sides. The second part lets the machines pass items and
 * fluid to each other, each on its own turn in a ten-tick cycle. The other tests exercise
 * SideConfig's bit mask and the automation wrappers directly.
 */
package dev.jalvatec.core.machine;

import static org.junit.jupiter.api.Assertions.*;

import dev.jalvatec.core.Game;
import dev.jalvatec.core.machine.SideConfig.Face;
import dev.jalvatec.example.ExampleMod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;

/** Machines as their neighbours see them: sided capabilities, the side config and auto transfer. */
class AutomationTest {
    private static final IFluidHandler.FluidAction RUN = IFluidHandler.FluidAction.EXECUTE;

    @Test
    void neighboursUseOpenFacesAndMachinesTradeAutomatically() {
        Game g = new Game();
        // The player's yaw sets the machines' facing; the back direction is then derived from
        // FACING rather than hard-coded.
        g.player.setYRot(90);
        BlockPos p = new BlockPos(0, 1, 0), q = new BlockPos(0, 1, 1);
        MachineBlockEntity a = g.place(ExampleMod.infuser, p), b = g.place(ExampleMod.infuser, q);
        Direction back = Face.BACK.toDirection(a.getBlockState().getValue(MachineBlock.FACING));
        IItemHandler h = g.level.getCapability(Capabilities.ItemHandler.BLOCK, p, back);
        IFluidHandler f = g.level.getCapability(Capabilities.FluidHandler.BLOCK, p, back);
        // Slot 2 is an output slot, so all 3 cobblestone come back; input slot 0 takes them, but
        // nothing can be pulled back out of it.
        assertEquals(3, h.insertItem(2, cobble(), false).getCount());
        assertTrue(h.insertItem(0, cobble(), false).isEmpty());
        assertTrue(h.extractItem(0, 1, false).isEmpty());
        a.items().setStackInSlot(3, new ItemStack(Items.GRAVEL));
        // Output slot 3 can be extracted from; this is only simulated, so the gravel stays.
        assertEquals(1, h.extractItem(3, 1, true).getCount());
        assertEquals(1000, f.fill(water(1000), RUN));
        // Draining skips the input tank. Only the output tank's 500 lava comes out below.
        assertTrue(f.drain(1000, RUN).isEmpty());
        assertEquals(1000, a.inputTanks().get(0).getFluidAmount());
        a.outputTank().fill(new FluidStack(Fluids.LAVA, 500), RUN);
        assertEquals(500, f.drain(1000, RUN).getAmount());
        // The buttons go input row first, then output row: the index is row × 6 + face ordinal.
        // These two presses close BACK for input and for output.
        a.pressSideButton(Face.BACK.ordinal());
        a.pressSideButton(6 + Face.BACK.ordinal());
        assertEquals(3, h.insertItem(0, cobble(), false).getCount());
        assertEquals(0, f.fill(water(1000), RUN));
        assertTrue(h.extractItem(3, 1, true).isEmpty());
        // Closing BACK leaves other faces, such as UP, open.
        assertTrue(g.level.getCapability(Capabilities.ItemHandler.BLOCK, p, Direction.UP).insertItem(1, cobble(), true).isEmpty());
        // The same energy storage is returned on every side, whatever the side mask.
        for (Direction d : Direction.values()) assertSame(a.energy(), g.level.getCapability(Capabilities.EnergyStorage.BLOCK, p, d));

        a.items().setStackInSlot(2, new ItemStack(Items.RAW_IRON, 2));
        a.outputTank().fill(water(1000), RUN);
        // Button 13 turns on auto output for a.
        a.pressSideButton(13);
        // Ten ticks cover a full cycle, so a's turn has passed, yet nothing reached b.
        g.tick(10);
        assertTrue(b.items().getStackInSlot(0).isEmpty());
        assertEquals(1000, a.outputTank().getFluidAmount());
        // Button 12 turns on auto input for b. On b's turn, the raw iron from a's output slot 2
        // reaches b's slot 0, while a's gravel stays put.
        b.pressSideButton(12);
        transfer(g, q);
        assertEquals(2, b.items().getStackInSlot(0).getCount());
        assertEquals(1, a.items().getStackInSlot(3).getCount());
        a.outputTank().fill(water(500), RUN);
        // On a's turn the gravel goes into b's slot 1, and all of a's water ends up in b's input
        // tank: 1000 + 500 = 1500.
        transfer(g, p);
        assertTrue(b.items().getStackInSlot(1).is(Items.GRAVEL));
        assertTrue(a.outputTank().isEmpty());
        assertEquals(1500, b.inputTanks().get(0).getFluidAmount());
    }

    @Test
    void sideConfigMaskRules() {
        SideConfig s = new SideConfig();
        // By default all 12 face bits are set (2 rows × 6 faces), and the auto bits 12 and 13 are
        // clear.
        assertEquals(0xFFF, s.mask());
        // press returns true for a valid index and flips that bit.
        assertTrue(s.press(SideConfig.OUTPUT * 6 + Face.BACK.ordinal()));
        assertFalse(s.isOpen(SideConfig.OUTPUT, Face.BACK));
        assertTrue(s.isOpen(SideConfig.INPUT, Face.BACK) && s.isOpen(SideConfig.OUTPUT, Face.BOTTOM));
        // Bit 7 = row 1 × 6 + LEFT, so a mask with only bit 7 opens LEFT for outputs but not for
        // inputs.
        assertTrue(SideConfig.isOpen(1 << 7, 1, Face.LEFT) && !SideConfig.isOpen(1 << 7, 0, Face.LEFT));
        assertFalse(s.autoInput() || s.autoOutput());
        assertTrue(s.press(12) && s.autoInput() && !s.autoOutput());
        assertTrue(s.press(13) && SideConfig.autoOutput(s.mask()));
        // Indices outside 0–13 are refused and change nothing.
        assertFalse(s.press(14) || s.press(-1));
        // 0x3FFF with bit 10 (OUTPUT × 6 + BACK) cleared gives 0x3BFF.
        assertEquals(0x3BFF, s.mask());
        s.setMask(-1);
        // setMask keeps only the low 14 bits, so -1 becomes 0x3FFF.
        assertEquals(0x3FFF, s.mask());
        for (Direction facing : List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST)) {
            // For each horizontal facing, Face.of undoes toDirection.
            for (Face face : Face.values()) assertEquals(face, Face.of(face.toDirection(facing), facing));
        }
    }

    @Test
    void automationHandlersNeverAcceptIntoOutputs() {
        ItemStackHandler items = new ItemStackHandler(4);
        ItemStack s = new ItemStack(Items.GRAVEL);
        // Slots below 2 count as inputs. Output slot 2 refuses items even when both suppliers
        // report open.
        AutomationItemHandler open = new AutomationItemHandler(items, 2, () -> true, () -> true);
        assertTrue(open.isItemValid(1, s));
        assertFalse(open.isItemValid(2, s));
        // When the first supplier returns false, input slots refuse too.
        assertFalse(new AutomationItemHandler(items, 2, () -> false, () -> true).isItemValid(0, s));
        FluidTank in = new FluidTank(1000), out = new FluidTank(1000);
        AutomationFluidHandler fluids = new AutomationFluidHandler(List.of(in), out, () -> true, () -> true);
        assertTrue(fluids.isFluidValid(0, water(1)));
        // Tank index 1 is the output tank, which never accepts fluid.
        assertFalse(fluids.isFluidValid(1, water(1)));
        assertFalse(new AutomationFluidHandler(List.of(in), out, () -> false, () -> true).isFluidValid(0, water(1)));
    }

    private static ItemStack cobble() {
        return new ItemStack(Items.COBBLESTONE, 3);
    }

    private static FluidStack water(int amount) {
        return new FluidStack(Fluids.WATER, amount);
    }

    private static void transfer(Game g, BlockPos p) {
        // Ticks at least once, then stops right after a tick where game time plus the packed
        // position is a multiple of ten, which is p's transfer turn.
        do g.tick(1); while ((g.level.getGameTime() + p.asLong()) % 10 != 0);
    }
}
