/*
 * Mod entry point: NeoForge constructs it with the mod event bus, which it passes to the upgrade
 * registrations, and it provides the namespace helper for resource ids.
 */
package dev.jalvatec.core;

import com.mojang.logging.LogUtils;

import dev.jalvatec.core.upgrade.Upgrades;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(JalvatecCore.MOD_ID)
public final class JalvatecCore {

    public static final String MOD_ID = "jalvatec_core";
    public static final Logger LOGGER = LogUtils.getLogger();

    public JalvatecCore(IEventBus modBus) {
        // The mod bus is only available in this constructor, so registrations that need it happen
        // here.
        Upgrades.register(modBus);
        LOGGER.info("Jalvatec Core loaded");
    }

    /**
     * Prefixes the mod namespace: id("grinder") gives jalvatec_core:grinder. An invalid path makes
     * ResourceLocation throw.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
