// Stand-in for JEI 19's IJeiFuelingRecipe.
package mezz.jei.api.recipe.vanilla;

public interface IJeiFuelingRecipe {
}
