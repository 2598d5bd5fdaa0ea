// Stand-in for Minecraft 1.21.1's Style (colour only).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Holds only a colour here; Minecraft's Style also carries bold, italic, click and hover settings.
 */
public record Style(TextColor getColor) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(TextColor color) { return new Style(color); }

    public Style applyFormat(ChatFormatting formatting) { return withColor(TextColor.fromLegacyFormat(formatting)); }

    public Style applyTo(Style parent) { return getColor != null ? this : parent; }
}
