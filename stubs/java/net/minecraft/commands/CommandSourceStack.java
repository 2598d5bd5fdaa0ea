// Stand-in for Minecraft 1.21.1's CommandSourceStack.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {
    public final List<Component> failures = new ArrayList<>();
    private final ServerLevel level;
    @Nullable
    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(ServerLevel level, @Nullable Entity entity, int permissionLevel) {
        this.level = level;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    /**
     * Failures are only collected in the failures list here, not sent to the source as in
     * Minecraft.
     */
    public void sendFailure(Component message) { failures.add(message); }

    public ServerLevel getLevel() { return level; }

    @Nullable
    public Entity getEntity() { return entity; }
}
