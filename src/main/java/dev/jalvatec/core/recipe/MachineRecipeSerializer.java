/*
 * Converts machine recipes two ways: a record codec for datapack JSON, built from per-part codecs
 * for inputs, fluid inputs and outputs, and a hand-written stream codec for the network. Both end
 * in create, which attaches the recipe type and this serializer, so every recipe knows which
 * machine it belongs to. The stream side writes fields in a fixed order that read must consume in
 * exactly the same order.
 */
package dev.jalvatec.core.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.FluidIngredient;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Reads a machine's recipes from datapack JSON and sends them to clients. Field names follow the record
 * accessors; the recipe type is the one this serializer was registered with.
 */
public class MachineRecipeSerializer implements RecipeSerializer<MachineRecipe> {

    /**
     * mapCodec(...).codec() turns the field group into a plain codec, which listOf needs for the
     * recipe's list fields; only ingredient is required, so an input given just an ingredient
     * means one consumed, undamaged item.
     */
    private static final Codec<MachineInput> INPUT = RecordCodecBuilder.<MachineInput>mapCodec(i -> i.group(
            Ingredient.CODEC.fieldOf("ingredient").forGetter(MachineInput::ingredient),
            Codec.INT.optionalFieldOf("count", 1).forGetter(MachineInput::count),
            Codec.BOOL.optionalFieldOf("consume", true).forGetter(MachineInput::consume),
            Codec.INT.optionalFieldOf("damage", 0).forGetter(MachineInput::damage)
    ).apply(i, MachineInput::new)).codec();
    /**
     * Unlike item inputs, amount has no default and must be present in every fluid input.
     */
    private static final Codec<MachineFluidInput> FLUID_INPUT = RecordCodecBuilder.<MachineFluidInput>mapCodec(i -> i.group(
            FluidIngredient.CODEC.fieldOf("ingredient").forGetter(MachineFluidInput::ingredient),
            Codec.INT.fieldOf("amount").forGetter(MachineFluidInput::amount),
            Codec.BOOL.optionalFieldOf("consume", true).forGetter(MachineFluidInput::consume)
    ).apply(i, MachineFluidInput::new)).codec();
    /**
     * Leaving out chance gives 1.0, a guaranteed output; secondary defaults to false.
     */
    private static final Codec<ChancedOutput> OUTPUT = RecordCodecBuilder.<ChancedOutput>mapCodec(i -> i.group(
            ItemStack.CODEC.fieldOf("stack").forGetter(ChancedOutput::stack),
            Codec.FLOAT.optionalFieldOf("chance", 1.0F).forGetter(ChancedOutput::chance),
            Codec.BOOL.optionalFieldOf("secondary", false).forGetter(ChancedOutput::secondary)
    ).apply(i, ChancedOutput::new)).codec();

    private final DeferredHolder<RecipeType<?>, RecipeType<MachineRecipe>> type;
    private final MapCodec<MachineRecipe> codec;
    private final StreamCodec<RegistryFriendlyByteBuf, MachineRecipe> streamCodec;

    public MachineRecipeSerializer(DeferredHolder<RecipeType<?>, RecipeType<MachineRecipe>> type) {
        this.type = type;
        // inputs, outputs and time are required; fluidInputs defaults to an empty list,
        // fluidOutput to absent and energyPerTick to 0.
        this.codec = RecordCodecBuilder.mapCodec(i -> i.group(
                INPUT.listOf().fieldOf("inputs").forGetter(MachineRecipe::inputs),
                FLUID_INPUT.listOf().optionalFieldOf("fluidInputs", List.of()).forGetter(MachineRecipe::fluidInputs),
                OUTPUT.listOf().fieldOf("outputs").forGetter(MachineRecipe::outputs),
                FluidStack.CODEC.optionalFieldOf("fluidOutput").forGetter(MachineRecipe::fluidOutput),
                Codec.INT.fieldOf("time").forGetter(MachineRecipe::time),
                Codec.INT.optionalFieldOf("energyPerTick", 0).forGetter(MachineRecipe::energyPerTick)
        ).apply(i, this::create));
        // write is static because it only reads the recipe; read needs this instance because
        // create uses the recipe type holder.
        this.streamCodec = StreamCodec.of(MachineRecipeSerializer::write, this::read);
    }

    private MachineRecipe create(List<MachineInput> inputs, List<MachineFluidInput> fluidInputs, List<ChancedOutput> outputs,
                                 Optional<FluidStack> fluidOutput, int time, int energyPerTick) {
        // The holder is resolved at each call rather than when the serializer is built, so the
        // serializer can exist before its recipe type is registered.
        return new MachineRecipe(type.get(), this, inputs, fluidInputs, outputs, fluidOutput, time, energyPerTick);
    }

    @Override
    public MapCodec<MachineRecipe> codec() {
        return codec;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, MachineRecipe> streamCodec() {
        return streamCodec;
    }

    private static void write(RegistryFriendlyByteBuf buf, MachineRecipe recipe) {
        writeList(buf, recipe.inputs(), (b, in) -> {
            Ingredient.CONTENTS_STREAM_CODEC.encode(b, in.ingredient());
            b.writeVarInt(in.count());
            b.writeBoolean(in.consume());
            b.writeVarInt(in.damage());
        });
        writeList(buf, recipe.fluidInputs(), (b, in) -> {
            FluidIngredient.STREAM_CODEC.encode(b, in.ingredient());
            b.writeVarInt(in.amount());
            b.writeBoolean(in.consume());
        });
        writeList(buf, recipe.outputs(), (b, out) -> {
            ItemStack.STREAM_CODEC.encode(b, out.stack());
            b.writeFloat(out.chance());
            b.writeBoolean(out.secondary());
        });
        // An absent fluid output goes out as an empty stack, and read turns an empty stack back
        // into absent.
        FluidStack.OPTIONAL_STREAM_CODEC.encode(buf, recipe.fluidOutput().orElse(FluidStack.EMPTY));
        buf.writeVarInt(recipe.time());
        buf.writeVarInt(recipe.energyPerTick());
    }

    private MachineRecipe read(RegistryFriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so the reads happen in the order
        // write used: ingredient, count, consume, damage.
        List<MachineInput> inputs = readList(buf, b -> new MachineInput(Ingredient.CONTENTS_STREAM_CODEC.decode(b),
                b.readVarInt(), b.readBoolean(), b.readVarInt()));
        List<MachineFluidInput> fluidInputs = readList(buf, b -> new MachineFluidInput(FluidIngredient.STREAM_CODEC.decode(b),
                b.readVarInt(), b.readBoolean()));
        List<ChancedOutput> outputs = readList(buf, b -> new ChancedOutput(ItemStack.STREAM_CODEC.decode(b),
                b.readFloat(), b.readBoolean()));
        FluidStack fluidOutput = FluidStack.OPTIONAL_STREAM_CODEC.decode(buf);
        // time is read before energyPerTick, matching write's order.
        return create(inputs, fluidInputs, outputs, fluidOutput.isEmpty() ? Optional.empty() : Optional.of(fluidOutput),
                buf.readVarInt(), buf.readVarInt());
    }

    private static <T> void writeList(RegistryFriendlyByteBuf buf, List<T> list, BiConsumer<RegistryFriendlyByteBuf, T> writer) {
        buf.writeVarInt(list.size());
        list.forEach(element -> writer.accept(buf, element));
    }

    private static <T> List<T> readList(RegistryFriendlyByteBuf buf, Function<RegistryFriendlyByteBuf, T> reader) {
        List<T> list = new ArrayList<>();
        // The count prefix from writeList drives the loop; a count of zero yields an empty list.
        for (int i = buf.readVarInt(); i > 0; i--) list.add(reader.apply(buf));
        return list;
    }
}
