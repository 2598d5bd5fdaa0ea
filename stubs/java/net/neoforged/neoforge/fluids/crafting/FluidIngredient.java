// Stand-in for NeoForge 21.1's FluidIngredient (fluid ids, read as {"fluid": id} or a list of those).
package net.neoforged.neoforge.fluids.crafting;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * A final class over a fixed fluid list, whereas NeoForge's FluidIngredient is abstract, with
 * single, tag, compound and other subtypes.
 */
public final class FluidIngredient {
    private static final Codec<FluidIngredient> SINGLE = BuiltInRegistries.FLUID.byNameCodec().fieldOf("fluid").codec().xmap(FluidIngredient::of, i -> i.fluids.getFirst());
    public static final Codec<FluidIngredient> CODEC = json -> json.isJsonArray()
            ? SINGLE.listOf().read(json).map(list -> new FluidIngredient(list.stream().flatMap(i -> i.fluids.stream()).toList()))
            : SINGLE.read(json);
    public static final StreamCodec<RegistryFriendlyByteBuf, FluidIngredient> STREAM_CODEC = StreamCodec.of((buf, ingredient) -> {
        buf.writeVarInt(ingredient.fluids.size());
        ingredient.fluids.forEach(f -> buf.writeResourceLocation(BuiltInRegistries.FLUID.getKey(f)));
    }, buf -> {
        Fluid[] fluids = new Fluid[buf.readVarInt()];
        for (int i = 0; i < fluids.length; i++) fluids[i] = BuiltInRegistries.FLUID.get(buf.readResourceLocation());
        return of(fluids);
    });

    private final List<Fluid> fluids;

    private FluidIngredient(List<Fluid> fluids) { this.fluids = fluids; }

    public static FluidIngredient of(Fluid... fluids) { return new FluidIngredient(List.of(fluids)); }

    public boolean test(FluidStack stack) { return fluids.contains(stack.getFluid()) && !stack.isEmpty(); }

    public FluidStack[] getStacks() { return fluids.stream().map(f -> new FluidStack(f, 1000)).toArray(FluidStack[]::new); }
}
