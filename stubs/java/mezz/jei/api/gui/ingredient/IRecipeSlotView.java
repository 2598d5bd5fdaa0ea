// Stand-in for JEI 19's IRecipeSlotView.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotView {
}
