// Stand-in for Minecraft 1.21.1's Toast.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.GuiGraphics;

public interface Toast {
    Visibility render(GuiGraphics guiGraphics, ToastComponent toastComponent, long timeSinceLastVisible);

    default int width() { return 160; }

    default int height() { return 32; }

    /**
     * No sound is tied to these values, unlike Minecraft's.
     */
    enum Visibility {
        SHOW, HIDE
    }
}
