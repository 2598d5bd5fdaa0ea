// Stand-in for Minecraft 1.21.1's HolderLookup.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
