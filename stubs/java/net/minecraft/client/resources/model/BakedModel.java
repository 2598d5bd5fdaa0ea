// Stand-in for Minecraft 1.21.1's BakedModel: no quads and a blank particle sprite.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

public interface BakedModel {
    /**
     * Always empty here, where a real model supplies its quads.
     */
    default List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType) { return List.of(); }

    /**
     * Gives a new blank sprite on each call instead of the model's texture.
     */
    default TextureAtlasSprite getParticleIcon(ModelData data) { return new TextureAtlasSprite(); }
}
