/*
 * Runs infusers and electric furnaces in a Game and checks progress, energy use, outputs and tank
 * contents tick by tick. It also checks that saving and loading keeps state, that the client sync
 * tag leaves out items and energy, what drops when the block is removed, and what stops work from
 * starting. Machines are placed at different x positions and charged through the energy
 * capability; helpers read slots and tanks back as short strings.
 */
package dev.jalvatec.core.machine;

import static org.junit.jupiter.api.Assertions.*;

import dev.jalvatec.core.Game;
import dev.jalvatec.example.ExampleMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.items.IItemHandler;
import org.junit.jupiter.api.Test;

/** Machines working recipes, smelting, saving, loading and dropping contents. */
class MachineProcessingTest {
    final Game g = new Game();
    final MachineType inf = ExampleMod.infuser;

    /**
     * Feeds energy through the UP-side capability in a loop, because a single call may accept only
     * part of the amount.
     */
    private MachineBlockEntity at(MachineType t, int x, int fe) {
        var m = g.place(t, new BlockPos(x, 1, 0));
        var e = g.level.getCapability(Capabilities.EnergyStorage.BLOCK, m.getBlockPos(), Direction.UP);
        while (fe > 0) fe -= e.receiveEnergy(fe, false);
        return m;
    }

    private IItemHandler items(MachineBlockEntity m) {
        return g.level.getCapability(Capabilities.ItemHandler.BLOCK, m.getBlockPos(), Direction.UP);
    }

    private void fill(MachineBlockEntity m, Fluid f, int mb) {
        g.level.getCapability(Capabilities.FluidHandler.BLOCK, m.getBlockPos(), Direction.UP)
                .fill(new FluidStack(f, mb), FluidAction.EXECUTE);
    }

    private static ItemStack i(String id, int n) {
        return Game.item(id, n);
    }

    private static String s(Object o) {
        // Drops the vanilla namespace so stacks read like "1 raw_iron".
        return o.toString().replace("minecraft:", "");
    }

    private static String slot(MachineBlockEntity m, int i) {
        return s(m.items().getStackInSlot(i));
    }

    private static String tanks(MachineBlockEntity m) {
        // Input tank 0's fluid, "/", then the output tank's fluid, for example "1000 lava/500
        // water".
        return s(m.inputTanks().get(0).getFluid() + "/" + m.outputTank().getFluid());
    }

    private static int fe(MachineBlockEntity m) {
        return m.energy().getEnergyStored();
    }

    private static boolean on(MachineBlockEntity m) {
        return m.getBlockState().getValue(MachineBlock.ACTIVE);
    }

    @Test
    void infuserWorks() {
        var m = at(inf, 0, 13000);
        var h = items(m);
        h.insertItem(0, i("raw_iron", 1), false);
        fill(m, Fluids.WATER, 250);
        // After 99 ticks progress is 99 and 99 × 20 FE have been spent, but the input is still in
        // place; the recipe completes on tick 100.
        g.tick(99);
        assertTrue(on(m));
        assertEquals(99, m.progress);
        assertEquals(13000 - 99 * 20, fe(m));
        assertEquals("1 raw_iron", slot(m, 0));
        g.tick(1);
        // Completion uses up the raw iron and the 250 mB of water. It yields 2 ingots, and slot 3
        // holds gravel or nothing, depending on chance.
        assertEquals("0 air", slot(m, 0));
        assertEquals("0 empty/0 empty", tanks(m));
        assertEquals("2 iron_ingot", slot(m, 2));
        assertTrue(List.of("0 air", "1 gravel").contains(slot(m, 3)));
        g.tick(1);
        assertFalse(on(m));
        // 13000 − 100 × 20 = 11000; the idle tick cost nothing.
        assertEquals(11000, fe(m));
        h.extractItem(2, 64, false);
        h.extractItem(3, 64, false);
        h.insertItem(0, i("cobblestone", 4), false);
        h.insertItem(1, i("iron_pickaxe", 1), false);
        fill(m, Fluids.LAVA, 1000);
        // The obsidian recipe runs 200 ticks at 40 FE/t, so 11000 − 8000 = 3000. The pickaxe takes
        // 10 damage, the lava stays and 500 mB of water is produced.
        g.tick(200);
        assertEquals("1 obsidian", slot(m, 2));
        assertEquals("0 air", slot(m, 0));
        assertEquals(10, m.items().getStackInSlot(1).getDamageValue());
        assertEquals("1000 lava/500 water", tanks(m));
        assertEquals(3000, fe(m));
    }

    @Test
    void furnaceSmelts() {
        var m = at(ExampleMod.furnace, 0, 7000);
        var h = items(m);
        h.insertItem(0, i("cobblestone", 1), false);
        // Nothing appears in output slot 1 until tick 200; then 7000 − 3000 = 4000 FE have been
        // spent on the stone.
        g.tick(199);
        assertEquals("0 air", slot(m, 1));
        g.tick(1);
        assertEquals("1 stone", s(h.extractItem(1, 64, false)));
        assertEquals(3000, fe(m));
        h.insertItem(0, i("raw_iron", 1), false);
        g.tick(100);
        // 100 ticks later the raw iron has become 2 ingots and the last 3000 FE are gone.
        assertEquals("2 iron_ingot", s(h.extractItem(1, 64, false)));
        assertEquals(0, fe(m));
        m.energy().receiveEnergy(1000, false);
        // Gravel has no furnace recipe, so the machine stays inactive and keeps its energy.
        h.insertItem(0, i("gravel", 1), false);
        g.tick(5);
        assertEquals(1000, fe(m));
        assertEquals("1 gravel", slot(m, 0));
        assertFalse(on(m));
        var swap = at(ExampleMod.furnace, 2, 5000);
        swap.items().setStackInSlot(0, i("cobblestone", 1));
        // 150 ticks on cobblestone, then a swap to raw iron finishes the iron on the next tick, so
        // changing the input does not reset progress.
        g.tick(150);
        swap.items().setStackInSlot(0, i("raw_iron", 1));
        g.tick(1);
        assertEquals("2 iron_ingot", slot(swap, 1));
    }

    @Test
    void saveAndLoad() {
        var m = at(inf, 0, 0);
        m.upgrades().setStackInSlot(0, i("jalvatec_core:energy_storage_upgrade_1", 1));
        m.upgrades().setStackInSlot(1, i("jalvatec_core:speed_upgrade_1", 1));
        // All 20 × 3000 = 60000 FE are taken, which the energy storage upgrade allows.
        for (int k = 0; k < 20; k++) m.energy().receiveEnergy(3000, false);
        m.items().setStackInSlot(0, i("raw_iron", 3));
        m.items().setStackInSlot(2, i("iron_ingot", 5));
        fill(m, Fluids.WATER, 1000);
        m.outputTank().fill(new FluidStack(Fluids.LAVA, 300), FluidAction.EXECUTE);
        // With the speed upgrade, 2 ticks bring progress to 6; energy still drops 20 per point of
        // progress, giving 60000 − 120.
        g.tick(2);
        // Button 3 clears bit 3, so the mask becomes 0xFFF ^ 8.
        m.pressSideButton(3);
        var tag = m.saveWithoutMetadata(g.level.registryAccess());
        // The saved size is changed to 9, yet the loaded machine keeps its 4 slots.
        tag.getCompound("items").putInt("Size", 9);
        var n = inf.factory().create(inf, m.getBlockPos(), m.getBlockState());
        n.loadWithComponents(tag, g.level.registryAccess());
        assertEquals(4, n.items().getSlots());
        for (int k = 0; k < 4; k++) {
            assertEquals(slot(m, k), slot(n, k));
            assertEquals(s(m.upgrades().getStackInSlot(k)), s(n.upgrades().getStackInSlot(k)));
        }
        assertEquals(6, n.progress);
        assertEquals(60000 - 6 * 20, fe(n));
        assertEquals("1000 water/300 lava", tanks(n));
        assertEquals(0xFFF ^ 8, n.sides().mask());
        // The sync tag carries no items or energy, but loading it still restores both tanks.
        var sync = ((ClientboundBlockEntityDataPacket) m.getUpdatePacket()).getTag();
        assertFalse(sync.contains("items") || sync.contains("energy"));
        var c = inf.factory().create(inf, m.getBlockPos(), m.getBlockState());
        c.loadWithComponents(sync, g.level.registryAccess());
        assertEquals("1000 water/300 lava", tanks(c));
    }

    @Test
    void breakingDrops() {
        var m = at(inf, 0, 5000);
        var p = m.getBlockPos();
        assertEquals(0, m.getBlockState().getLightEmission());
        m.upgrades().setStackInSlot(0, i("jalvatec_core:speed_upgrade_1", 1));
        m.items().setStackInSlot(0, i("raw_iron", 3));
        m.items().setStackInSlot(2, i("iron_ingot", 2));
        fill(m, Fluids.WATER, 250);
        g.tick(1);
        // Light level goes from 0 to 13 once the machine is active.
        assertEquals(13, g.level.getBlockState(p).getLightEmission());
        g.level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
        List<String> drops = new ArrayList<>();
        for (var en : g.level.getAllEntities()) {
            if (en instanceof ItemEntity ie && ie.blockPosition().equals(p)) drops.add(s(ie.getItem()));
        }
        // Removing the block drops input, then output, then upgrade stacks on its position, and
        // the block entity is gone.
        assertEquals(List.of("3 raw_iron", "2 iron_ingot", "1 jalvatec_core:speed_upgrade_1"), drops);
        assertNull(g.level.getBlockEntity(p));
    }

    @Test
    void rulesBlockWork() {
        // Both output slots are full, so the infuser cannot place a result.
        var full = at(inf, 0, 5000);
        full.items().setStackInSlot(2, i("obsidian", 64));
        full.items().setStackInSlot(3, i("stone", 64));
        // 19 FE is less than one tick's 20 FE.
        var poor = at(inf, 2, 19);
        var both = List.of(full, poor);
        for (var m : both) {
            m.items().setStackInSlot(0, i("raw_iron", 1));
            fill(m, Fluids.WATER, 250);
        }
        g.tick(5);
        for (var m : both) {
            assertEquals(0, m.progress);
            assertFalse(on(m));
            assertEquals("1 raw_iron", slot(m, 0));
        }
        // Neither blocked machine took any energy.
        assertEquals(5000, fe(full));
        assertEquals(19, fe(poor));
        var tool = at(inf, 4, 8000);
        var pick = i("iron_pickaxe", 1);
        // The iron pickaxe has 250 durability, so the recipe's 10 damage on top of 240 breaks it
        // and empties slot 1, while the obsidian is still made.
        pick.setDamageValue(240);
        tool.items().setStackInSlot(0, i("cobblestone", 4));
        tool.items().setStackInSlot(1, pick);
        fill(tool, Fluids.LAVA, 1000);
        g.tick(200);
        assertEquals("1 obsidian", slot(tool, 2));
        assertTrue(tool.items().getStackInSlot(1).isEmpty());
    }
}
