// Stand-in for Minecraft 1.21.1's BlockItem.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() { return block; }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        BlockState state = block.getStateForPlacement(place);
        // Only an air block counts as free space here, unlike Minecraft, which also places into
        // replaceable blocks such as grass or water.
        if (state == null || !place.getLevel().getBlockState(place.getClickedPos()).isAir()) return InteractionResult.FAIL;
        place.getLevel().setBlock(place.getClickedPos(), state, 11);
        context.getItemInHand().consume(1, context.getPlayer());
        return InteractionResult.sidedSuccess(place.getLevel().isClientSide);
    }

    @Override
    public String getDescriptionId() { return block.getDescriptionId(); }
}
