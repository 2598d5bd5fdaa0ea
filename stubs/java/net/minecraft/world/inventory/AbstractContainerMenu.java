// Stand-in for Minecraft 1.21.1's AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSources = new ArrayList<>();
    private final List<Integer> dataIndices = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) {
            dataSources.add(data);
            dataIndices.add(i);
        }
    }

    public void setData(int id, int value) { dataSources.get(id).set(dataIndices.get(id), value); }

    public void setSynchronizer(ContainerSynchronizer synchronizer) { this.synchronizer = synchronizer; }

    /**
     * Pushes every data value and the carried stack on each call and never syncs slots; Minecraft
     * compares with the last values sent and sends only changes, slots included.
     */
    public void broadcastChanges() {
        if (synchronizer == null) return;
        for (int i = 0; i < dataSources.size(); i++) synchronizer.sendDataChange(this, i, dataSources.get(i).get(dataIndices.get(i)));
        synchronizer.sendCarriedChange(this, carried.copy());
    }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack; }

    public boolean clickMenuButton(Player player, int id) { return false; }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block targetBlock) {
        // Checks the block only; Minecraft also requires the player to be within reach of the
        // position.
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(targetBlock), true);
    }

    protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
        boolean moved = false;
        int step = reverseDirection ? -1 : 1;
        int first = reverseDirection ? endIndex - 1 : startIndex;
        for (int i = first; stack.isStackable() && !stack.isEmpty() && i >= startIndex && i < endIndex; i += step) {
            Slot slot = slots.get(i);
            ItemStack present = slot.getItem();
            if (!present.isEmpty() && ItemStack.isSameItemSameComponents(stack, present)) {
                int room = slot.getMaxStackSize(present) - present.getCount();
                if (room > 0) {
                    int count = Math.min(room, stack.getCount());
                    present.grow(count);
                    stack.shrink(count);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        for (int i = first; !stack.isEmpty() && i >= startIndex && i < endIndex; i += step) {
            Slot slot = slots.get(i);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(slot.getMaxStackSize(stack)));
                slot.setChanged();
                return true;
            }
        }
        return moved;
    }
}
