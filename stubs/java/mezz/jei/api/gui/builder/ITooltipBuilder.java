// Stand-in for JEI 19's ITooltipBuilder.
package mezz.jei.api.gui.builder;

import net.minecraft.network.chat.FormattedText;

public interface ITooltipBuilder {
    void add(FormattedText formattedText);
}
