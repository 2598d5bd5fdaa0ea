// Stand-in for NeoForge 21.1's PacketDistributor: encodes the payload, decodes it and runs the client handler at once.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /**
     * The player argument is unused, so which player is named makes no difference here.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload);
        for (CustomPacketPayload p : payloads) deliver(p);
    }

    private static <T> void deliver(CustomPacketPayload payload) {
        PayloadRegistrar.Registered<T> registered = (PayloadRegistrar.Registered<T>) PayloadRegistrar.TO_CLIENT.get(payload.type().id());
        if (registered == null) throw new IllegalStateException("Unknown payload " + payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        registered.codec().encode(buf, (T) payload);
        registered.handler().handle(registered.codec().decode(buf), task -> {
            task.run();
            return CompletableFuture.completedFuture(null);
        });
    }
}
