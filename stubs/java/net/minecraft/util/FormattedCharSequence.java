// Stand-in for Minecraft 1.21.1's FormattedCharSequence: one laid-out line of styled text.
package net.minecraft.util;

import net.minecraft.network.chat.Component;

public interface FormattedCharSequence {
    /**
     * Minecraft's FormattedCharSequence has no text method; it feeds styled code points to a sink.
     */
    Component text();
}
