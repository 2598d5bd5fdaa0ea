// Stand-in for JEI 19's RecipeTypes.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.IJeiFuelingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmeltingRecipe;

public final class RecipeTypes {
    @SuppressWarnings("unchecked")
    public static final RecipeType<RecipeHolder<SmeltingRecipe>> SMELTING = RecipeType.create("minecraft", "smelting",
            (Class<RecipeHolder<SmeltingRecipe>>) (Class<?>) RecipeHolder.class);
    public static final RecipeType<IJeiFuelingRecipe> FUELING =
            RecipeType.create("minecraft", "fuel", IJeiFuelingRecipe.class);

    private RecipeTypes() {
    }
}
