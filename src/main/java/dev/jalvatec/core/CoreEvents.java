/*
 * Exposes machine block entities to automation through NeoForge block capabilities, registered
 * when NeoForge fires RegisterCapabilitiesEvent.
 */
package dev.jalvatec.core;

import dev.jalvatec.core.machine.MachineType;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

@EventBusSubscriber(modid = JalvatecCore.MOD_ID)
public final class CoreEvents {

    private CoreEvents() {
    }

    @SubscribeEvent
    static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Every machine type gets an item handler.
        for (MachineType type : MachineType.ALL) {
            // Energy and fluid handlers are registered only when the type declares them, so other
            // types have no provider for those capabilities.
            if (type.hasEnergy()) {
                event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, type.blockEntityType(),
                        (blockEntity, side) -> blockEntity.energy());
            }
            // The queried side is passed on, so automation can see a different item view per face;
            // energy ignores the side.
            event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, type.blockEntityType(),
                    (blockEntity, side) -> blockEntity.automationItems(side));
            if (type.hasTanks()) {
                event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, type.blockEntityType(),
                        (blockEntity, side) -> blockEntity.automationFluids(side));
            }
        }
    }
}
