// Stand-in for Minecraft 1.21.1's MultiPlayerGameMode: a button click goes straight to the server player's menu.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
    private final ServerPlayer player;

    public MultiPlayerGameMode(ServerPlayer player) { this.player = player; }

    /**
     * Calls the server player's menu directly, where Minecraft sends a button-click packet to the
     * server.
     */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        if (player.containerMenu.containerId == containerId && player.containerMenu.clickMenuButton(player, buttonId)) {
            player.containerMenu.broadcastChanges();
        }
    }
}
