/*
 * Registers each machine family, one call per machine, under a single mod id so that its block,
 * block item, block entity type, menu type and, when it has recipes, a recipe type and serializer
 * are all created. The constructor builds one deferred register per registry and attaches all six
 * to the mod event bus. `register` then builds the `MachineType` from the caller's builder
 * settings and adds lazy suppliers to those registers under the same name. It binds the resulting
 * holders back into the type and appends it to `MachineType.ALL`. Calls to `register` must happen
 * before the bus fires its registry events, because deferred registers accept no new entries after
 * that.
 */
package dev.jalvatec.core.registry;

import dev.jalvatec.core.machine.MachineBlock;
import dev.jalvatec.core.machine.MachineBlockEntity;
import dev.jalvatec.core.machine.MachineMenu;
import dev.jalvatec.core.machine.MachineType;
import dev.jalvatec.core.recipe.MachineRecipe;
import dev.jalvatec.core.recipe.MachineRecipeSerializer;

import java.util.function.UnaryOperator;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * One-call registration for a machine family. {@link #register(String, java.util.function.UnaryOperator)}
 * creates and registers everything — block, item, block entity type, menu type and (if the type has
 * recipes) recipe type + serializer — for a given {@link MachineType}, returning it bound and ready
 * to use.
 *
 * <p>The mod id is taken from the registrar, so all machines from one mod share a single instance.
 */
public final class MachineRegistrar {
    public final DeferredRegister.Blocks blocks;
    public final DeferredRegister.Items items;
    private final DeferredRegister<BlockEntityType<?>> blockEntities;
    private final DeferredRegister<MenuType<?>> menus;
    private final DeferredRegister<RecipeType<?>> recipeTypes;
    private final DeferredRegister<RecipeSerializer<?>> recipeSerializers;
    private final String modId;

    public MachineRegistrar(String modId, IEventBus modBus) {
        this.modId = modId;
        this.blocks = DeferredRegister.createBlocks(modId);
        this.items = DeferredRegister.createItems(modId);
        this.blockEntities = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, modId);
        this.menus = DeferredRegister.create(Registries.MENU, modId);
        this.recipeTypes = DeferredRegister.create(Registries.RECIPE_TYPE, modId);
        this.recipeSerializers = DeferredRegister.create(Registries.RECIPE_SERIALIZER, modId);
        // Attaching to the bus is what makes the registers submit their entries when registration
        // runs; a register that is never attached contributes nothing.
        blocks.register(modBus);
        items.register(modBus);
        blockEntities.register(modBus);
        menus.register(modBus);
        recipeTypes.register(modBus);
        recipeSerializers.register(modBus);
    }

    /** Registers a machine with the given id and builder configuration; returns the bound type. */
    public MachineType register(String name, UnaryOperator<MachineType.Builder> config) {
        // Every entry for this machine shares `name` as its path, so a name registered twice is
        // rejected by the deferred registers.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(modId, name);
        MachineType type = config.apply(MachineType.builder(id)).build();

        // The supplier runs later, during block registration, and captures the finished `type`;
        // the machine emits light level 13 while `ACTIVE` is true and 0 otherwise.
        var block = blocks.register(name, () -> new MachineBlock(type,
                BlockBehaviour.Properties.of()
                        .mapColor(MapColor.METAL)
                        .strength(3.5f)
                        .requiresCorrectToolForDrops()
                        .sound(SoundType.METAL)
                        .lightLevel(state -> state.getValue(MachineBlock.ACTIVE) ? 13 : 0)));
        items.registerSimpleBlockItem(name, block);

        // `block.get()` is resolved only when this supplier runs, which is after blocks are
        // registered; the factory stored on the type creates every block entity instance.
        var blockEntity = blockEntities.register(name, () -> BlockEntityType.Builder
                .<MachineBlockEntity>of(
                        (pos, state) -> type.factory().create(type, pos, state), block.get())
                .build(null));

        // The client side builds its menu from the extra buffer the server sends when opening the
        // screen.
        var menu = menus.register(name, () -> IMenuTypeExtension.create((containerId, inventory, buf)
                -> MachineMenu.client(type, containerId, inventory, buf)));

        // Stays null for machines without recipes, and `bind` receives that null.
        DeferredHolder<RecipeType<?>, RecipeType<MachineRecipe>> recipeType = null;
        if (type.hasRecipes()) {
            recipeType = recipeTypes.register(name, () -> RecipeType.simple(id));
            // `recipeType` is reassigned above, so the lambda needs this effectively final copy to
            // capture it.
            var rt = recipeType;
            recipeSerializers.register(name, () -> new MachineRecipeSerializer(rt));
        }

        type.bind(blockEntity, menu, recipeType);
        MachineType.ALL.add(type);
        return type;
    }
}
