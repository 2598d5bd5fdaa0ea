// Stand-in for Minecraft 1.21.1's Level: block states, block entities, entities, time and recipes in plain maps.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level {
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final RecipeManager recipes;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;

    protected Level(boolean isClientSide, RecipeManager recipes) {
        this.isClientSide = isClientSide;
        this.recipes = recipes;
    }

    public BlockState getBlockState(BlockPos pos) { return states.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Flags are ignored here and the new state gets no onPlace call, unlike Minecraft, which calls
     * onPlace and uses the flags for neighbour and client updates.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        states.put(pos, state);
        old.onRemove(this, pos, state, false);
        BlockEntity blockEntity = blockEntities.get(pos);
        if (blockEntity != null) {
            blockEntity.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock block && (blockEntity = block.newBlockEntity(pos, state)) != null) {
            blockEntity.setLevel(this);
            blockEntities.put(pos, blockEntity);
        }
        return true;
    }

    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos); }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public long getGameTime() { return gameTime; }

    public RecipeManager getRecipeManager() { return recipes; }

    /**
     * Always empty here, unlike Minecraft's, which holds the world's registries.
     */
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    /**
     * Does nothing here, while Minecraft marks the chunk as needing a save.
     */
    public void blockEntityChanged(BlockPos pos) {
    }

    /**
     * Empty here, while a Minecraft server sends the change to clients.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void invalidateCapabilities(BlockPos pos) {
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }
}
