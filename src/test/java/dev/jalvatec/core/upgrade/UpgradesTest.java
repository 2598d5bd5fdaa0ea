/*
 * Places example machines in a Game and uses upgrade items on them as a player would. It checks
 * hand counts, chat replies, the energy and fluid capabilities exposed at the block, processing
 * output and tooltips. It also checks the totals MachineUpgrades.of sums from an upgrade
 * inventory. up builds an upgrade stack from a JalvatecCore id, and tip reads its second tooltip
 * line, the one these tests assert on.
 */
package dev.jalvatec.core.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.jalvatec.core.Game;
import dev.jalvatec.core.JalvatecCore;
import dev.jalvatec.core.machine.MachineBlockEntity;
import dev.jalvatec.example.ExampleMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import org.junit.jupiter.api.Test;

/** Installing upgrades by hand, their effects on a machine, and how they add up. */
class UpgradesTest {
    static final BlockPos P = new BlockPos(0, 1, 0);

    static ItemStack up(String id, int n) {
        return new ItemStack(BuiltInRegistries.ITEM.get(JalvatecCore.id(id)), n);
    }

    static String tip(String id) {
        return up(id, 1).getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).get(1).getString();
    }

    @Test
    void upgradesChangeTheMachine() {
        Game g = new Game();
        MachineBlockEntity m = g.place(ExampleMod.infuser, P);
        // Using a stack of 3 installs a single item and leaves 2 in hand.
        ItemStack hand = up("speed_upgrade_1", 3);
        assertEquals(InteractionResult.CONSUME, g.use(hand, P));
        assertEquals(2, hand.getCount());
        assertEquals(1, m.upgrades().getStackInSlot(0).getCount());
        assertEquals("Installed Speed Upgrade I", g.lastMessage());
        g.use(up("output_multiplier_upgrade_1", 1), P);
        g.use(up("energy_storage_upgrade_1", 1), P);
        g.use(up("fluid_tank_upgrade_1", 1), P);
        IEnergyStorage e = g.level.getCapability(Capabilities.EnergyStorage.BLOCK, P, null);
        // This call is not simulated, so 3000 FE are stored; with these upgrades one call accepts
        // 3000 and the capacity is 100000.
        assertEquals(3000, e.receiveEnergy(99999, false));
        assertEquals(100000, e.getMaxEnergyStored());
        assertEquals(100000, m.inputTanks().get(0).getCapacity());
        assertEquals(100000, m.outputTank().getCapacity());
        g.level.getCapability(Capabilities.FluidHandler.BLOCK, P, null)
                .fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE);
        m.items().setStackInSlot(0, Game.item("minecraft:raw_iron", 1));
        g.tick(1);
        // One tick with raw iron in slot 0 uses 60 FE, taking the store from 3000 down to 2940.
        assertEquals(2940, e.getEnergyStored());
        g.tick(33);
        // After 34 ticks in all, output slot 2 holds 4 items.
        assertEquals(4, m.items().getStackInSlot(2).getCount());
        // Clearing the four upgrade slots restores the base limits: 1000 FE per call, 50000
        // capacity and 8000 mB tanks.
        for (int i = 0; i < 4; i++) m.upgrades().setStackInSlot(i, ItemStack.EMPTY);
        // This call is simulated, so nothing is stored.
        assertEquals(1000, m.energy().receiveEnergy(99999, true));
        assertEquals(50000, e.getMaxEnergyStored());
        assertEquals(8000, m.inputTanks().get(0).getCapacity());
        assertEquals(8000, m.outputTank().getCapacity());
        assertEquals("Speed: 3x", tip("speed_upgrade_1"));
        assertEquals("Energy capacity: 1,000,000 FE", tip("energy_storage_upgrade_2"));
        assertEquals("Luck: 1.5x primary, 1x secondary", tip("luck_upgrade_1"));
    }

    @Test
    void refusedUpgradesStayInHand() {
        Game g = new Game();
        g.place(ExampleMod.infuser, P);
        BlockPos f = new BlockPos(2, 1, 0);
        g.place(ExampleMod.furnace, f);
        ItemStack out = up("output_multiplier_upgrade_1", 2);
        // A refused upgrade still returns CONSUME, and the refusal is shown as a message.
        assertEquals(InteractionResult.CONSUME, g.use(out, f));
        assertEquals("No free slot for this upgrade", g.lastMessage());
        g.use(up("speed_upgrade_1", 1), P);
        g.use(up("speed_upgrade_2", 1), P);
        ItemStack speed = up("speed_upgrade_3", 1);
        g.use(speed, P);
        assertEquals(1, speed.getCount());
        assertEquals("No free slot for this upgrade", g.lastMessage());
        // Instabuild keeps the hand count, so out still holds 2 after being used.
        g.player.getAbilities().instabuild = true;
        g.use(out, P);
        g.use(up("luck_upgrade_1", 1), P);
        assertEquals(2, out.getCount());
        ItemStack energy = up("energy_storage_upgrade_1", 1);
        // With speed I, speed II, the output multiplier and luck installed, the energy upgrade
        // finds no free slot.
        g.use(energy, P);
        assertEquals(1, energy.getCount());
        assertEquals("No free slot for this upgrade", g.lastMessage());
        BlockPos s = new BlockPos(4, 1, 0);
        g.level.setBlock(s, Blocks.STONE.defaultBlockState(), 3);
        // A block that is not a machine gives PASS and leaves the item alone.
        assertEquals(InteractionResult.PASS, g.use(energy, s));
        assertEquals(1, energy.getCount());
    }

    @Test
    void upgradesAddUpPerKind() {
        Game g = new Game();
        ItemStackHandler h = new ItemStackHandler(8);
        String[] ids = {"speed_upgrade_1", "speed_upgrade_2", "output_multiplier_upgrade_1", "output_multiplier_upgrade_2",
                "luck_upgrade_1", "luck_upgrade_3", "energy_storage_upgrade_3", "energy_storage_upgrade_1"};
        for (int i = 0; i < ids.length; i++) h.setStackInSlot(i, up(ids[i], 1));
        // Eight upgrades, two each of speed, output multiplier, luck and energy storage, are
        // summed into one record for the handler.
        assertEquals(new MachineUpgrades(7, 5, 4.5, 2, 10_000_000, 0), MachineUpgrades.of(h));
        h.setStackInSlot(0, up("fluid_tank_upgrade_3", 1));
        h.setStackInSlot(1, up("fluid_tank_upgrade_1", 1));
        assertEquals(1_000_000, MachineUpgrades.of(h).fluidCapacity());
        // An empty handler gives NONE.
        assertEquals(MachineUpgrades.NONE, MachineUpgrades.of(new ItemStackHandler(2)));
        MachineBlockEntity m = g.place(ExampleMod.infuser, P);
        m.upgrades().setStackInSlot(0, up("speed_upgrade_1", 1));
        m.upgrades().setStackInSlot(1, up("speed_upgrade_1", 1));
        // With speed upgrades in slots 0 and 1, swapping slot 0's for speed II is allowed, but
        // adding a third speed upgrade in slot 2 is not. Slot 2 still accepts luck and refuses
        // stone.
        assertTrue(m.canInstall(0, up("speed_upgrade_2", 1)));
        assertFalse(m.canInstall(2, up("speed_upgrade_2", 1)));
        assertTrue(m.canInstall(2, up("luck_upgrade_1", 1)));
        assertFalse(m.canInstall(2, Game.item("minecraft:stone", 1)));
    }
}
