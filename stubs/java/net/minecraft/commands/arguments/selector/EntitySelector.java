// Stand-in for Minecraft 1.21.1's EntitySelector.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final String token;

    public EntitySelector(String token) { this.token = token; }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> all = source.getLevel().players();
        boolean self = source.getEntity() instanceof ServerPlayer;
        return switch (token) {
            case "@a" -> List.copyOf(all);
            case "@s" -> self ? List.of((ServerPlayer) source.getEntity()) : List.of();
            // @p gives the source player, or else the first player, not the nearest one; other
            // tokens are matched as names.
            case "@p" -> self ? List.of((ServerPlayer) source.getEntity()) : all.stream().limit(1).toList();
            default -> all.stream().filter(p -> p.getScoreboardName().equals(token)).limit(1).toList();
        };
    }
}
