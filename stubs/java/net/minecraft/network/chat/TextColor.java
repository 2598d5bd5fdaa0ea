// Stand-in for Minecraft 1.21.1's TextColor.
package net.minecraft.network.chat;

import com.mojang.serialization.DataResult;

import java.util.Objects;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    public static TextColor fromRgb(int color) { return new TextColor(color, null); }

    /**
     * Builds a new colour on each call, where Minecraft returns one shared colour per formatting
     * and null for formats that are not colours.
     */
    public static TextColor fromLegacyFormat(ChatFormatting formatting) { return new TextColor(formatting.getColor(), formatting.getName()); }

    public static DataResult<TextColor> parseColor(String color) {
        if (color.startsWith("#")) {
            try {
                // The value is masked to 24 bits without error here, where Minecraft rejects
                // values outside 0 to FFFFFF as out of range.
                return DataResult.success(fromRgb(Integer.parseInt(color.substring(1), 16)));
            } catch (NumberFormatException e) {
                return DataResult.error(() -> "Invalid color value: " + color);
            }
        }
        ChatFormatting formatting = ChatFormatting.getByName(color);
        return formatting == null ? DataResult.error(() -> "Invalid color name: " + color) : DataResult.success(fromLegacyFormat(formatting));
    }

    public int getValue() { return value; }

    public String serialize() { return name != null ? name : String.format("#%06X", value); }

    @Override
    public boolean equals(Object o) { return o instanceof TextColor c && c.value == value && Objects.equals(c.name, name); }

    @Override
    public int hashCode() { return Objects.hash(value, name); }

    @Override
    public String toString() { return serialize(); }
}
