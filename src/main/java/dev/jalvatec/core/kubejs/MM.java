package dev.jalvatec.core.kubejs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

/**
 * Mini-message renderer: parses {@code <tag>...</tag>} styling into a {@link Component}.
 *
 * <p>Available from KubeJS as {@code MM.of("...")}. Supported tags: {@code text}/{@code base}
 * (#CFCFCF), {@code arg}/{@code argument} (#75FF89), {@code color:<value>}; any closing tag
 * resets the style and unknown tags keep the current one.
 */
public final class MM {

    /**
     * Tag names are lowercase letters and underscores only, and an optional ":value" runs to the
     * next '>'; anything else stays literal text.
     */
    private static final Pattern TAG = Pattern.compile("<(/?)([a-z_]+)(?::([^>]*))?>");
    private static final TextColor TEXT = TextColor.fromRgb(0xCFCFCF);
    private static final TextColor ARG = TextColor.fromRgb(0x75FF89);

    private MM() {}

    public static MutableComponent of(String input) {
        MutableComponent out = Component.empty();
        Style style = Style.EMPTY;
        Matcher m = TAG.matcher(input);
        int last = 0;
        while (m.find()) {
            // Adjacent tags produce no empty literal between them.
            if (m.start() > last) {
                out.append(Component.literal(input.substring(last, m.start())).withStyle(style));
            }
            last = m.end();
            // A closing tag resets to no style whatever its name, so nesting never restores an
            // outer style.
            if (!m.group(1).isEmpty()) { style = Style.EMPTY; continue; }
            style = switch (m.group(2)) {
                case "text", "base" -> Style.EMPTY.withColor(TEXT);
                case "arg", "argument" -> Style.EMPTY.withColor(ARG);
                // A missing or unparsable color keeps the current style instead of clearing it.
                case "color" -> TextColor.parseColor(m.group(3) == null ? "" : m.group(3))
                        .result().map(Style.EMPTY::withColor).orElse(style);
                default -> style;
            };
        }
        // Text after the last tag keeps the last style in effect.
        if (last < input.length()) {
            out.append(Component.literal(input.substring(last)).withStyle(style));
        }
        return out;
    }
}
