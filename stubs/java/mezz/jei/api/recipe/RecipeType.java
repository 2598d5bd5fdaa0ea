// Stand-in for JEI 19's RecipeType.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public final class RecipeType<T> {
    private final ResourceLocation uid;

    private RecipeType(ResourceLocation uid) { this.uid = uid; }

    /**
     * The recipe class is dropped, whereas JEI's RecipeType keeps it.
     */
    public static <T> RecipeType<T> create(String nsId, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(ResourceLocation.fromNamespaceAndPath(nsId, path));
    }

    @Override
    public boolean equals(Object o) { return o instanceof RecipeType<?> t && uid.equals(t.uid); }

    @Override
    public int hashCode() { return uid.hashCode(); }
}
