/*
 * Carries a server-to-client popup notice: the record holds a kind and a chat Component, CODEC
 * writes the kind as its enum ordinal followed by the component, and the client-side handler
 * queues NotificationToast.show on the game thread. Server code calls send(...) directly, and the
 * /notify command, limited to permission level 2, parses a kind word and free text and sends one
 * packet to each selected player.
 */
package dev.jalvatec.core.notify;

import com.mojang.brigadier.arguments.StringArgumentType;

import dev.jalvatec.core.JalvatecCore;
import dev.jalvatec.core.client.NotificationToast;

import java.util.Locale;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Всплывающее уведомление, отправляемое сервером конкретному клиенту (в том числе командой {@code /notify}).
 * Клиент показывает его через {@code NotificationToast.show(...)}.
 */
@EventBusSubscriber(modid = JalvatecCore.MOD_ID)
public record Notification(Kind kind, Component message) implements CustomPacketPayload {
    public static final Type<Notification> TYPE =
            new Type<>(JalvatecCore.id("notification"));

    /**
     * The wire format is the ordinal, so reordering Kind changes what clients decode; an index
     * outside Kind.values() throws ArrayIndexOutOfBoundsException during decoding.
     */
    static final StreamCodec<RegistryFriendlyByteBuf, Notification> CODEC = StreamCodec.composite(
            ByteBufCodecs.idMapper(i -> Kind.values()[i], Enum::ordinal), Notification::kind,
            ComponentSerialization.STREAM_CODEC, Notification::message,
            Notification::new);

    /** Вид уведомления. */
    public enum Kind { INFO, SUCCESS, ERROR }

    @Override
    public Type<Notification> type() {
        return TYPE;
    }

    public static void send(ServerPlayer player, Kind kind, Component message) {
        PacketDistributor.sendToPlayer(player, new Notification(kind, message));
    }

    public static void send(ServerPlayer player, String kind, String message) {
        // Kind.valueOf throws IllegalArgumentException for unknown words, e.g. "success" becomes
        // SUCCESS but "warn" fails; the text is sent as a literal, not a translation key.
        send(player, Kind.valueOf(kind.toUpperCase(Locale.ROOT)), Component.literal(message));
    }

    @SubscribeEvent
    static void register(RegisterPayloadHandlersEvent event) {
        // The handler runs on the network thread, so enqueueWork moves the toast onto the main
        // client thread.
        event.registrar("1").playToClient(TYPE, CODEC,
                (p, ctx) -> ctx.enqueueWork(() -> NotificationToast.show(p.kind(), p.message())));
    }

    /**
     * {@code /notify <цели> <вид> <текст...>}. Неизвестный «вид» — ошибка, а не молчаливое {@code INFO}.
     */
    @SubscribeEvent
    static void registerCommand(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("notify")
                .requires(s -> s.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("kind", StringArgumentType.word())
                                .suggests((c, b) -> {
                                    // Suggests the lowercase names info, success and error, which
                                    // the executor upper-cases back before valueOf.
                                    for (Kind k : Kind.values()) b.suggest(k.name().toLowerCase(Locale.ROOT));
                                    return b.buildFuture();
                                })
                                .then(Commands.argument("text", StringArgumentType.greedyString())
                                        .executes(c -> {
                                            final Kind kind;
                                            try {
                                                kind = Kind.valueOf(StringArgumentType.getString(c, "kind")
                                                        .toUpperCase(Locale.ROOT));
                                            } catch (IllegalArgumentException e) {
                                                c.getSource().sendFailure(Component.literal(
                                                        "Вид уведомления: info, success или error"));
                                                // A result of 0 marks the command as failed and
                                                // nothing is sent.
                                                return 0;
                                            }
                                            Component text = Component.literal(
                                                    StringArgumentType.getString(c, "text"));
                                            var targets = EntityArgument.getPlayers(c, "targets");
                                            for (ServerPlayer p : targets) send(p, kind, text);
                                            // The command result is the number of players
                                            // notified, e.g. 3 when the selector matched three
                                            // players.
                                            return targets.size();
                                        })))));
    }
}
