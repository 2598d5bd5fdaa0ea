// Stand-in for Minecraft 1.21.1's MapColor.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor METAL = new MapColor();
}
