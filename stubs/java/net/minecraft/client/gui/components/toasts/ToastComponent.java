// Stand-in for Minecraft 1.21.1's ToastComponent: it keeps the toasts it is given.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

public class ToastComponent {
    public final List<Toast> toasts = new ArrayList<>();
    public double displayTime = 1.0;

    public void addToast(Toast toast) { toasts.add(toast); }

    /**
     * Returns the settable displayTime field, whereas Minecraft reads the player's notification
     * time option.
     */
    public double getNotificationDisplayTimeMultiplier() { return displayTime; }
}
