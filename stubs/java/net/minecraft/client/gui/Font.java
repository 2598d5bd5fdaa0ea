// Stand-in for Minecraft 1.21.1's Font: every character is 6 px wide, lines wrap at spaces.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public int width(String text) { return text.length() * 6; }

    public int width(FormattedText text) { return width(text.getString()); }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        MutableComponent[] line = {Component.empty()};
        text.visit((style, part) -> {
            for (String word : part.split("(?<= )")) {
                // A word wider than maxWidth stays whole on its own line, whereas Minecraft breaks
                // it between characters.
                if (!line[0].getString().isEmpty() && width(line[0].getString() + word.stripTrailing()) > maxWidth) {
                    MutableComponent done = line[0];
                    lines.add(() -> done);
                    line[0] = Component.empty();
                }
                line[0].append(Component.literal(word).withStyle(style));
            }
            return Optional.empty();
        }, net.minecraft.network.chat.Style.EMPTY);
        MutableComponent last = line[0];
        lines.add(() -> last);
        return lines;
    }
}
