// Stand-in for NeoForge 21.1's RangedWrapper.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandlerModifiable;

public class RangedWrapper implements IItemHandlerModifiable {
    private final IItemHandlerModifiable compose;
    private final int minSlot;
    private final int maxSlot;

    public RangedWrapper(IItemHandlerModifiable compose, int minSlot, int maxSlotExclusive) {
        this.compose = compose;
        this.minSlot = minSlot;
        this.maxSlot = maxSlotExclusive;
    }

    @Override
    public int getSlots() { return maxSlot - minSlot; }

    /**
     * No range check: an index past getSlots() reaches later slots of the wrapped handler, where
     * NeoForge gives an empty stack instead.
     */
    @Override
    public ItemStack getStackInSlot(int slot) { return compose.getStackInSlot(minSlot + slot); }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return compose.insertItem(minSlot + slot, stack, simulate); }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) { return compose.extractItem(minSlot + slot, amount, simulate); }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) { compose.setStackInSlot(minSlot + slot, stack); }

    @Override
    public int getSlotLimit(int slot) { return compose.getSlotLimit(minSlot + slot); }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) { return compose.isItemValid(minSlot + slot, stack); }
}
