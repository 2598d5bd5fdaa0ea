/*
 * Calls MM.of the way a KubeJS script would: it finds the class bound under the name "MM" and
 * invokes its static of(String) by reflection. Each test parses a tagged string and compares the
 * resulting sibling components' texts, joined with "|", and their colours, in order.
 */
package dev.jalvatec.core.kubejs;

import static org.junit.jupiter.api.Assertions.*;

import dev.jalvatec.core.Game;
import java.util.Arrays;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

/** MM.of as a KubeJS script calls it through the MM binding. */
class MMTest {
    /**
     * A Game is built before the binding map is read.
     */
    static Component of(String s) throws Exception {
        new Game();
        return (Component) ((Class<?>) ModLoader.BINDINGS.bindings.get("MM")).getMethod("of", String.class).invoke(null, s);
    }

    static void check(String in, String text, TextColor... colors) throws Exception {
        List<Component> parts = of(in).getSiblings();
        assertEquals(text, String.join("|", parts.stream().map(Component::getString).toList()));
        assertEquals(Arrays.asList(colors), parts.stream().map(c -> c.getStyle().getColor()).toList());
    }

    @Test
    void scriptColoursEachPart() throws Exception {
        TextColor red = TextColor.parseColor("red").getOrThrow();
        // <text> and <arg> give fixed colours, and plain text has none. A colour can be hex or a
        // name. The unknown tag <bogus> keeps red for "f", and the closing tag </x> resets "g" to
        // no colour.
        check("<text>a</text><arg>b</arg> c<color:#FF0000>d<color:red>e<bogus>f</x>g", "a|b| c|d|e|f|g",
                TextColor.fromRgb(0xCFCFCF), TextColor.fromRgb(0x75FF89), null, TextColor.fromRgb(0xFF0000), red, red, null);
    }

    @Test
    void badColoursKeepTheStyleAndOddTagsStayText() throws Exception {
        TextColor arg = TextColor.fromRgb(0x75FF89);
        // <argument> acts like <arg>. A bad or missing colour leaves the current colour in place,
        // and "<A><1>" stays literal text.
        check("<argument>x<color:nope>y<color>z<A><1>", "x|y|z<A><1>", arg, arg, arg);
    }
}
