// Stand-in for Minecraft 1.21.1's Fluid.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class Fluid {
    /**
     * The bucket is found by scanning bucket items here, while each Minecraft fluid names its own
     * bucket.
     */
    public Item getBucket() {
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof BucketItem bucket && bucket.content == this && this != Fluids.EMPTY) return item;
        }
        return Items.AIR;
    }
}
