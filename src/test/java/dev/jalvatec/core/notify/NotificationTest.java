/*
 * Runs the /notify command through ModLoader.COMMANDS and calls Notification.send directly, then
 * inspects the toasts queued on the client ToastComponent. Each test instance builds a fresh Game,
 * and its level and player act as the command source. The shared toast list is cleared before any
 * test runs. draw renders a toast into a new GuiGraphics at a given elapsed time, checks the
 * visibility it returns, and yields the drawn lines as plain strings, which is how wrapping,
 * upper-casing and styling are checked. The last test also round-trips a Notification through its
 * stream codec.
 */
package dev.jalvatec.core.notify;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import dev.jalvatec.core.Game;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

/** /notify and Notification.send reaching the client as toasts. */
class NotificationTest {
    final Game g = new Game();
    final ToastComponent t = Minecraft.getInstance().getToasts();

    {
        // Minecraft.getInstance() is one shared client, so toasts left by an earlier test would
        // otherwise skew the size, getFirst and isEmpty checks.
        t.toasts.clear();
    }

    /**
     * Permission level decides access: the tests use 2 to run /notify and 1 to show it being
     * refused.
     */
    CommandSourceStack src(int level) {
        return new CommandSourceStack(g.level, g.player, level);
    }

    int run(String cmd, CommandSourceStack src) throws CommandSyntaxException {
        return ModLoader.COMMANDS.execute(cmd, src);
    }

    List<String> draw(Toast toast, long ms, Toast.Visibility v) {
        GuiGraphics gg = new GuiGraphics();
        // render returns the toast's visibility for that elapsed time, so every draw also asserts
        // show or hide.
        assertEquals(v, toast.render(gg, t, ms));
        return gg.texts.stream().map(Component::getString).toList();
    }

    @Test
    void notifyShowsAToastToEveryTarget() throws Exception {
        g.level.addNewPlayer(new ServerPlayer(g.level, "Steve"));
        // @a covers the Game's own player plus Steve, so the command returns 2 and queues two
        // toasts.
        assertEquals(2, run("notify @a Success Hello there", src(2)));
        assertEquals(2, t.toasts.size());
        Toast toast = t.toasts.getFirst();
        assertEquals(32, toast.height());
        // With displayTime set to 2, the toast still shows at 9999 ms and hides at 10000 ms.
        t.displayTime = 2;
        assertEquals(List.of("HELLO THERE"), draw(toast, 9999, Toast.Visibility.SHOW));
        draw(toast, 10000, Toast.Visibility.HIDE);

        // Eleven words wrap into three lines, each keeping its trailing space, and the toast grows
        // from 32 to 42 high.
        assertEquals(1, run("notify Steve info one two three four five six seven eight nine ten eleven",
                src(2)));
        Toast w = t.toasts.getLast();
        assertEquals(42, w.height());
        assertEquals(List.of("ONE TWO THREE FOUR ", "FIVE SIX SEVEN EIGHT ", "NINE TEN ELEVEN"),
                draw(w, 0, Toast.Visibility.SHOW));
    }

    @Test
    void commandRefusesBadKindsAndLowPermission() throws Exception {
        var src = src(2);
        // An unknown kind gives 0 and records a failure message on the source instead of throwing.
        assertEquals(0, run("notify @a bogus hi", src));
        assertEquals("Вид уведомления: info, success или error", src.failures.getFirst().getString());
        // At level 1 the notify node is not usable, so dispatch finds no command and throws.
        assertThrows(CommandSyntaxException.class, () -> run("notify @a info hi", src(1)));
        assertTrue(t.toasts.isEmpty());
        var kind = (ArgumentCommandNode<CommandSourceStack, ?>) ModLoader.COMMANDS.getRoot()
                .getChild("notify").getChild("targets").getChild("kind");
        assertEquals(List.of("info", "success", "error"), kind.getCustomSuggestions()
                .getSuggestions(null, new SuggestionsBuilder("", 0)).join().getList().stream().map(Suggestion::getText).toList());
    }

    @Test
    void sendFromCodeAndCodecKeepTheMessage() {
        Notification.send(g.player, "info", "text");
        assertEquals(List.of("TEXT"), draw(t.toasts.getFirst(), 0, Toast.Visibility.SHOW));
        assertThrows(IllegalArgumentException.class, () -> Notification.send(g.player, "nope", "x"));
        Component msg = Component.literal("a").append(Component.literal("b").withStyle(ChatFormatting.RED));
        Notification.send(g.player, Notification.Kind.ERROR, msg);
        GuiGraphics gg = new GuiGraphics();
        t.toasts.getLast().render(gg, t, 0);
        TextColor red = TextColor.fromLegacyFormat(ChatFormatting.RED);
        assertEquals(red, gg.texts.getFirst().getSiblings().getLast().getStyle().getColor());

        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        Notification.CODEC.encode(buf, new Notification(Notification.Kind.SUCCESS, msg));
        Notification back = Notification.CODEC.decode(buf);
        assertEquals(Notification.Kind.SUCCESS, back.kind());
        assertEquals("ab", back.message().getString());
        assertEquals(red, back.message().getSiblings().getFirst().getStyle().getColor());
    }
}
