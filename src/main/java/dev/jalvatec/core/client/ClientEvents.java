/*
 * Client-only hook that binds each machine's menu type to MachineScreen, so every machine menu
 * opens the shared screen.
 */
package dev.jalvatec.core.client;

import dev.jalvatec.core.JalvatecCore;
import dev.jalvatec.core.machine.MachineType;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = JalvatecCore.MOD_ID, value = Dist.CLIENT)
public final class ClientEvents {

    private ClientEvents() {
    }

    @SubscribeEvent
    static void registerScreens(RegisterMenuScreensEvent event) {
        for (MachineType type : MachineType.ALL) {
            // MachineScreen::new serves as the screen factory the event takes for each menu type.
            event.register(type.menuType(), MachineScreen::new);
        }
    }
}
