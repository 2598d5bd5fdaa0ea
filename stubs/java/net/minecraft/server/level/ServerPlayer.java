// Stand-in for Minecraft 1.21.1's ServerPlayer.
package net.minecraft.server.level;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();

    /**
     * Takes a bare name rather than Minecraft's server, profile and client information.
     */
    public ServerPlayer(ServerLevel level, String name) { super(level, name); }
}
