// Stand-in for Minecraft 1.21.1's ClientLevel.
package net.minecraft.client.multiplayer;

import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    /**
     * Takes only a recipe manager, unlike Minecraft's constructor.
     */
    public ClientLevel(RecipeManager recipes) { super(true, recipes); }
}
