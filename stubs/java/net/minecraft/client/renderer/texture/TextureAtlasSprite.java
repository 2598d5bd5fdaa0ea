// Stand-in for Minecraft 1.21.1's TextureAtlasSprite (a blank sprite).
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
}
