// Stand-in for Minecraft 1.21.1's ServerLevel: a tick runs the block entity tickers and syncs open menus.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(RecipeManager recipes) { super(false, recipes); }

    public void addNewPlayer(ServerPlayer player) { players.add(player); }

    public List<ServerPlayer> players() { return players; }

    public Iterable<Entity> getAllEntities() { return entities; }

    public void tick() {
        gameTime++;
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            BlockState state = blockEntity.getBlockState();
            if (blockEntities.get(blockEntity.getBlockPos()) == blockEntity && state.getBlock() instanceof EntityBlock block) {
                // Asks the block for its ticker on every tick, where Minecraft binds one when the
                // block entity is added.
                BlockEntityTicker<BlockEntity> ticker = block.getTicker(this, state, (BlockEntityType<BlockEntity>) blockEntity.getType());
                if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
            }
        }
        // Syncs open menus inside the level tick; Minecraft does this in each player's own tick.
        for (ServerPlayer player : players) { if (player.containerMenu != null) player.containerMenu.broadcastChanges(); }
    }
}
