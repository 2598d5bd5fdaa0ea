// Stand-in for Minecraft 1.21.1's ContainerSynchronizer.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    /**
     * Lacks the initial-data and slot-change calls of Minecraft's synchronizer.
     */
    void sendCarriedChange(AbstractContainerMenu container, ItemStack stack);

    void sendDataChange(AbstractContainerMenu container, int id, int value);
}
