/*
 * Holds a parsed machine recipe and decides whether a machine's contents satisfy it. Matching
 * gives every item input its own slot and every fluid input its own tank through a bipartite
 * matching, so inputs never share a slot even when one stack would cover both. assignSlots and
 * assignTanks also return the chosen slot or tank for each input, in input order. The vanilla
 * result methods only expose the first output.
 */
package dev.jalvatec.core.recipe;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.BiPredicate;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

/**
 * A machine recipe: item and fluid inputs, chanced item outputs, an optional fluid output, the process time in
 * ticks and the energy spent per tick.
 */
public class MachineRecipe implements Recipe<MachineRecipeInput> {

    private final RecipeType<?> type;
    private final RecipeSerializer<?> serializer;
    private final List<MachineInput> inputs;
    private final List<MachineFluidInput> fluidInputs;
    private final List<ChancedOutput> outputs;
    private final Optional<FluidStack> fluidOutput;
    private final int time;
    private final int energyPerTick;

    public MachineRecipe(RecipeType<?> type, RecipeSerializer<?> serializer, List<MachineInput> inputs,
                         List<MachineFluidInput> fluidInputs, List<ChancedOutput> outputs,
                         Optional<FluidStack> fluidOutput, int time, int energyPerTick) {
        this.type = type;
        this.serializer = serializer;
        this.inputs = inputs;
        this.fluidInputs = fluidInputs;
        this.outputs = outputs;
        this.fluidOutput = fluidOutput;
        this.time = time;
        this.energyPerTick = energyPerTick;
    }

    public List<MachineInput> inputs() { return inputs; }
    public List<MachineFluidInput> fluidInputs() { return fluidInputs; }
    public List<ChancedOutput> outputs() { return outputs; }
    public Optional<FluidStack> fluidOutput() { return fluidOutput; }
    public int time() { return time; }
    public int energyPerTick() { return energyPerTick; }

    @Override
    public boolean matches(MachineRecipeInput input, Level level) {
        // Both assignments must exist; a recipe with no fluid inputs matches any tanks, since an
        // empty matching comes back as an empty array, not null.
        return assignSlots(input.items()) != null && assignTanks(input.fluids()) != null;
    }

    /**
     * For each item input in order, a distinct slot holding enough of a matching item; null when there is no such
     * assignment.
     */
    public int @Nullable [] assignSlots(List<ItemStack> items) {
        // A slot fits an input when the ingredient accepts its stack and the stack holds at least
        // count items; two inputs of 1 iron each need two iron slots, not one slot holding 2.
        return assign(inputs.size(), items.size(), (need, slot) -> inputs.get(need).ingredient().test(items.get(slot))
                && items.get(slot).getCount() >= inputs.get(need).count());
    }

    /** The same for the fluid inputs and the tanks. */
    public int @Nullable [] assignTanks(List<FluidStack> fluids) {
        return assign(fluidInputs.size(), fluids.size(), (need, tank) -> fluidInputs.get(need).ingredient().test(fluids.get(tank))
                && fluids.get(tank).getAmount() >= fluidInputs.get(need).amount());
    }

    /**
     * A bipartite matching by augmenting paths, so a slot taken by an earlier input moves aside when a later input
     * can only use that slot.
     */
    private static int @Nullable [] assign(int needs, int places, BiPredicate<Integer, Integer> fits) {
        // owner[place] is the input currently holding that place, or -1 while it is free.
        int[] owner = new int[places];
        Arrays.fill(owner, -1);
        for (int need = 0; need < needs; need++) {
            // A fresh seen array per input lets each search visit a place once; one input that
            // can't be placed means no full matching, so the recipe fails.
            if (!augment(need, new boolean[places], owner, fits)) return null;
        }
        int[] assigned = new int[needs];
        // Inverts owner into input order; every entry gets set because each input was placed.
        for (int place = 0; place < places; place++) {
            if (owner[place] >= 0) assigned[owner[place]] = place;
        }
        return assigned;
    }

    /**
     * Example: input 0 fits slots 0 and 1, input 1 fits only slot 0. Input 0 takes slot 0; input 1
     * then finds slot 0 owned, recurses into input 0, which moves to slot 1, and input 1 gets slot
     * 0, giving [1, 0].
     */
    private static boolean augment(int need, boolean[] seen, int[] owner, BiPredicate<Integer, Integer> fits) {
        for (int place = 0; place < owner.length; place++) {
            if (!seen[place] && fits.test(need, place)) {
                seen[place] = true;
                if (owner[place] < 0 || augment(owner[place], seen, owner, fits)) {
                    owner[place] = need;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ItemStack assemble(MachineRecipeInput input, HolderLookup.Provider registries) {
        // A copy, so the caller can change the result without touching the recipe's stored output.
        return getResultItem(registries).copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return outputs.isEmpty() ? ItemStack.EMPTY : outputs.getFirst().stack();
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return serializer;
    }

    @Override
    public RecipeType<?> getType() {
        return type;
    }
}
