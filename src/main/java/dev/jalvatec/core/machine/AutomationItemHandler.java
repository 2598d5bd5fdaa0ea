/*
 * Wraps a machine's item storage for automation, treating slots below inputSlots as inputs and
 * every later slot as an output. Both suppliers are read on each call, so a change of the
 * machine's settings takes effect at once without rebuilding the wrapper.
 */
package dev.jalvatec.core.machine;

import java.util.function.BooleanSupplier;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Automation-facing item capability: insertion goes only into the input slots,
 * extraction only out of the output slots; each direction is gated by its own supplier.
 */
public class AutomationItemHandler implements IItemHandler {

    private final ItemStackHandler items;
    /**
     * Slots 0 to inputSlots - 1 are inputs; with 2, slots 0 and 1 accept items and slots 2 and up
     * can only be emptied.
     */
    private final int inputSlots;
    private final BooleanSupplier canInsert;
    private final BooleanSupplier canExtract;

    public AutomationItemHandler(ItemStackHandler items, int inputSlots, BooleanSupplier canInsert, BooleanSupplier canExtract) {
        this.items = items;
        this.inputSlots = inputSlots;
        this.canInsert = canInsert;
        this.canExtract = canExtract;
    }

    @Override
    public int getSlots() {
        return items.getSlots();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return items.getStackInSlot(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        // A refused insert hands back the whole stack, telling the caller nothing was taken; for
        // output slots the supplier is not even consulted.
        return slot < inputSlots && canInsert.getAsBoolean() ? items.insertItem(slot, stack, simulate) : stack;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        // A refusal returns EMPTY, the usual answer for nothing extracted.
        return slot >= inputSlots && canExtract.getAsBoolean() ? items.extractItem(slot, amount, simulate) : ItemStack.EMPTY;
    }

    @Override
    public int getSlotLimit(int slot) {
        return items.getSlotLimit(slot);
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        // Output slots are never valid for insertion, even while insertion is allowed.
        return slot < inputSlots && canInsert.getAsBoolean() && items.isItemValid(slot, stack);
    }
}
