// Stand-in for Mojang Brigadier's StringReader.
package com.mojang.brigadier;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public boolean canRead() { return cursor < string.length(); }

    public char peek() { return string.charAt(cursor); }

    public void skip() { cursor++; }

    public int getCursor() { return cursor; }

    public void setCursor(int cursor) { this.cursor = cursor; }

    public String getRemaining() { return string.substring(cursor); }

    /**
     * Stops only at a space; Brigadier also stops at characters other than digits, letters, '_',
     * '-', '.' and '+'.
     */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') { cursor++; }
        return string.substring(start, cursor);
    }
}
