// Stand-in for Minecraft 1.21.1's Component.
package net.minecraft.network.chat;

import java.util.List;
import java.util.Optional;

public interface Component extends FormattedText {
    Style getStyle();

    List<Component> getSiblings();

    MutableComponent copy();

    <T> Optional<T> visitContents(StyledContentConsumer<T> acceptor, Style style);

    @Override
    default <T> Optional<T> visit(StyledContentConsumer<T> acceptor, Style style) {
        Style own = getStyle().applyTo(style);
        Optional<T> result = visitContents(acceptor, own);
        for (Component sibling : getSiblings()) {
            if (result.isPresent()) return result;
            result = sibling.visit(acceptor, own);
        }
        return result;
    }

    static MutableComponent empty() { return literal(""); }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
}
