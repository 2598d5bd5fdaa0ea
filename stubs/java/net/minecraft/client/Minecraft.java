// Stand-in for Minecraft 1.21.1's Minecraft (the client), in the same process as the server.
package net.minecraft.client;

import java.util.function.Function;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    private final ToastComponent toasts = new ToastComponent();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();

    public static Minecraft getInstance() { return INSTANCE; }

    public ToastComponent getToasts() { return toasts; }

    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }

    /**
     * Returns a new blank sprite for any id and ignores the atlas location, whereas Minecraft
     * looks the sprite up in the atlas.
     */
    public Function<ResourceLocation, TextureAtlasSprite> getTextureAtlas(ResourceLocation location) { return id -> new TextureAtlasSprite(); }

    /**
     * Initialises the screen at a fixed 427 by 240, whereas Minecraft uses the window's scaled
     * width and height.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 427, 240);
    }
}
