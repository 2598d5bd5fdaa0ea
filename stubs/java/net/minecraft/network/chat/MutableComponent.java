// Stand-in for Minecraft 1.21.1's MutableComponent (literal and translatable contents).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    final String text;
    final String key;
    final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(Style style) { return setStyle(style.applyTo(this.style)); }

    public MutableComponent withStyle(ChatFormatting formatting) { return setStyle(style.applyFormat(formatting)); }

    @Override
    public Style getStyle() { return style; }

    @Override
    public List<Component> getSiblings() { return siblings; }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args).setStyle(style);
        siblings.forEach(copy::append);
        return copy;
    }

    @Override
    public <T> Optional<T> visitContents(StyledContentConsumer<T> acceptor, Style style) {
        return acceptor.accept(style, text != null ? text : resolve());
    }

    private String resolve() {
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            // Component arguments are flattened to plain strings here and lose their styles, which
            // Minecraft keeps.
            values[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        }
        String pattern = Language.getInstance().getOrDefault(key);
        try {
            // String.format also takes %d and other specifiers; Minecraft handles only %s, %n$s
            // and %% and shows the raw pattern otherwise.
            return String.format(pattern, values);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }
}
