// Stand-in for Minecraft 1.21.1's RenderType.
package net.minecraft.client.renderer;

public class RenderType {
}
