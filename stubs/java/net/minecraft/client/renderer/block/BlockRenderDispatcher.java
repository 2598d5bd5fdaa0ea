// Stand-in for Minecraft 1.21.1's BlockRenderDispatcher.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    public BakedModel getBlockModel(BlockState state) {
        // Returns a new quadless model for every state, not the baked model for that state.
        return new BakedModel() { }; }
}
