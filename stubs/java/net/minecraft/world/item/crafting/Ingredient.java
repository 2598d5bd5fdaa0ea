// Stand-in for Minecraft 1.21.1's Ingredient (item ids, read as {"item": id} or a list of those).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient {
    private static final Codec<Ingredient> SINGLE = BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").codec().xmap(Ingredient::of, i -> i.items.getFirst());
    /**
     * Only item ids are read here, while Minecraft also accepts tag entries.
     */
    public static final Codec<Ingredient> CODEC = json -> json.isJsonArray()
            ? SINGLE.listOf().read(json).map(list -> new Ingredient(list.stream().flatMap(i -> i.items.stream()).toList()))
            : SINGLE.read(json);
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of((buf, ingredient) -> {
        buf.writeVarInt(ingredient.items.size());
        ingredient.items.forEach(item -> buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(item)));
    }, buf -> {
        Item[] items = new Item[buf.readVarInt()];
        for (int i = 0; i < items.length; i++) items[i] = BuiltInRegistries.ITEM.get(buf.readResourceLocation());
        return of(items);
    });

    private final List<Item> items;

    private Ingredient(List<Item> items) { this.items = items; }

    public static Ingredient of(ItemLike... items) { return new Ingredient(java.util.Arrays.stream(items).map(ItemLike::asItem).toList()); }

    /**
     * An empty stack never matches here, while Minecraft's empty ingredient matches an empty
     * stack.
     */
    public boolean test(ItemStack stack) { return !stack.isEmpty() && items.contains(stack.getItem()); }

    public ItemStack[] getItems() { return items.stream().map(ItemStack::new).toArray(ItemStack[]::new); }
}
