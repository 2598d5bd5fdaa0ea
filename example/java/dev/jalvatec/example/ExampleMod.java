/*
 * Registers two machine types for this mod through a MachineRegistrar bound to the mod event bus,
 * and keeps them in static fields that the tests and main read after loading. main runs the loader
 * and then prints what registration produced: mod ids, items outside the vanilla namespace, each
 * machine's slot counts, recipe count and energy capacity, and the JEI, KubeJS and command
 * entries.
 */
package dev.jalvatec.example;

import dev.jalvatec.core.machine.MachineType;
import dev.jalvatec.core.registry.MachineRegistrar;
import dev.jalvatec.core.upgrade.UpgradeKind;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.common.Mod;

/**
 * A small machine mod built on Jalvatec Core: an infuser with two item inputs, two outputs, an input and an
 * output tank, and an electric furnace that falls back to vanilla smelting.
 */
@Mod(ExampleMod.MOD_ID)
public final class ExampleMod {

    public static final String MOD_ID = "jalvatec_example";
    /**
     * Assigned only in the constructor, so both stay null until the loader has built the mod.
     */
    public static MachineType infuser;
    public static MachineType furnace;

    public ExampleMod(IEventBus modBus) {
        MachineRegistrar machines = new MachineRegistrar(MOD_ID, modBus);
        // Each builder call adds one feature: two item inputs and two outputs, one input tank of
        // capacity 8,000, an output tank of 8,000, and five upgrade kinds.
        infuser = machines.register("infuser", b -> b
                .slots(2, 2)
                .fluidInputs(1, 8_000)
                .fluidOutput(8_000)
                .upgrade(UpgradeKind.SPEED, 2)
                .upgrade(UpgradeKind.OUTPUT_MULTIPLIER, 1)
                .upgrade(UpgradeKind.LUCK, 1)
                .upgrade(UpgradeKind.ENERGY_STORAGE, 1)
                .upgrade(UpgradeKind.FLUID_TANK, 1));
        furnace = machines.register("electric_furnace", b -> b.smelting().upgrade(UpgradeKind.SPEED, 4));
    }

    /** Starts the stand-in host with this mod and Jalvatec Core, and prints what loaded. */
    public static void main(String[] args) {
        ModLoader.load();
        System.out.println("Mods: " + ModLoader.MODS.keySet());
        // Dropping the minecraft namespace leaves only the items that the loaded mods registered.
        BuiltInRegistries.ITEM.keySet().stream().filter(id -> !id.getNamespace().equals("minecraft"))
                .forEach(id -> System.out.println("Item: " + id));
        for (MachineType type : MachineType.ALL) {
            System.out.printf("Machine %s: %d in, %d out, %d recipes, energy %d FE%n", type.id(), type.inputSlots(),
                    type.outputSlots(), ModLoader.RECIPES.getAllRecipesFor(type.recipeType()).size(), type.energyCapacity());
        }
        System.out.println("JEI categories: " + ModLoader.jei.categories.size());
        System.out.println("KubeJS bindings: " + ModLoader.BINDINGS.bindings.keySet());
        System.out.println("Commands: " + ModLoader.COMMANDS.getRoot().getChildren().stream().map(c -> "/" + c.getName()).toList());
    }
}
