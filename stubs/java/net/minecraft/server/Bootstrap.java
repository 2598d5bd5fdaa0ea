// Stand-in for Minecraft 1.21.1's Bootstrap: registers the vanilla content the stand-in has.
package net.minecraft.server;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private static boolean done;

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        // Touches the air block and item and registers smelting only, far less than Minecraft's
        // bootstrap does.
        Blocks.AIR.defaultBlockState();
        Items.AIR.asItem();
        Registry.register(BuiltInRegistries.RECIPE_TYPE, ResourceLocation.withDefaultNamespace("smelting"), RecipeType.SMELTING);
        Registry.register(BuiltInRegistries.RECIPE_SERIALIZER, ResourceLocation.withDefaultNamespace("smelting"), RecipeSerializer.SMELTING_RECIPE);
    }
}
