/*
 * Shows short corner popups for notifications, one per call to show, each tinted by its kind. show
 * uppercases the message part by part, wraps it once to 122 pixels and hands the new toast to the
 * game's toast queue. height and render both read that fixed line list, so the frame grows with
 * the text and the lines are centred inside it. The toast stays up for five seconds, scaled by the
 * player's display-time multiplier.
 */
package dev.jalvatec.core.client;

import dev.jalvatec.core.JalvatecCore;
import dev.jalvatec.core.notify.Notification;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/** The advancement-style corner popup for {@link Notification}s. */
public final class NotificationToast implements Toast {

    /**
     * Base lifetime in milliseconds. render multiplies it by the toast component's display-time
     * multiplier, so a multiplier of 2 keeps the toast up for 10000 ms.
     */
    private static final long DISPLAY_MS = 5000L;
    /**
     * Text starts here, to the right of the 16 pixel icon drawn at x 8, which ends at x 24.
     */
    private static final int TEXT_X = 30;

    private final Notification.Kind kind;
    private final List<FormattedCharSequence> lines;

    private NotificationToast(Notification.Kind kind, List<FormattedCharSequence> lines) {
        this.kind = kind;
        this.lines = lines;
    }

    /** Shows a toast on the corner. */
    public static void show(Notification.Kind kind, Component message) {
        Minecraft mc = Minecraft.getInstance();
        // Wrapping happens once, here, so height and render always agree on the number of lines.
        mc.getToasts().addToast(new NotificationToast(kind, mc.font.split(upper(message), 122)));
    }

    /** Uppercases the text, keeping the style of each part. */
    private static Component upper(Component message) {
        MutableComponent out = Component.empty();
        // Each styled part is uppercased on its own and appended again with its own style.
        // Returning Optional.empty() tells visit to carry on, so no part is skipped.
        message.visit((style, text) -> {
            out.append(Component.literal(text.toUpperCase(Locale.ROOT)).withStyle(style));
            return Optional.empty();
        }, Style.EMPTY);
        return out;
    }

    @Override
    public int height() {
        // Ten pixels per line plus 12 of padding, never below 32. One line gives 22, so the height
        // is 32; three lines give 42.
        return Math.max(32, lines.size() * 10 + 12);
    }

    @Override
    public Visibility render(GuiGraphics g, ToastComponent toasts, long timeSinceLastVisible) {
        int w = width(), h = height();
        // For each kind, the first two colours form the outer border gradient and the last two the
        // inner panel.
        int[] c = switch (kind) {
            case SUCCESS -> new int[] { 0xFF42DA04, 0xFFBAFF4E, 0xFF031F13, 0xFF083500 };
            case INFO -> new int[] { 0xFF0A7FD8, 0xFF62CCFF, 0xFF041A33, 0xFF06294F };
            case ERROR -> new int[] { 0xFFD42A12, 0xFFFF8A5C, 0xFF2E0707, 0xFF4A0C05 };
        };
        // Layers are painted in order: a black frame, the border gradient one pixel in, then the
        // panel gradient two pixels in.
        g.fill(0, 0, w, h, 0xFF000000);
        g.fillGradient(1, 1, w - 1, h - 1, c[0], c[1]);
        g.fillGradient(2, 2, w - 2, h - 2, c[2], c[3]);
        ResourceLocation icon = JalvatecCore.id("textures/gui/toast/"
                + kind.name().toLowerCase(Locale.ROOT) + ".png");
        g.blit(icon, 8, (h - 16) / 2, 0, 0, 16, 16, 16, 16);
        // Centres the text block vertically. With height 32 and one line, y = (32 - 10) / 2 + 1 =
        // 12.
        int y = (h - lines.size() * 10) / 2 + 1;
        for (FormattedCharSequence line : lines) {
            g.drawString(Minecraft.getInstance().font, line, TEXT_X, y, 0xFFFFFFFF);
            y += 10;
        }
        // The toast stays visible while the time since it appeared is under the scaled lifetime,
        // then reports HIDE.
        return timeSinceLastVisible < DISPLAY_MS * toasts.getNotificationDisplayTimeMultiplier()
                ? Visibility.SHOW : Visibility.HIDE;
    }
}
