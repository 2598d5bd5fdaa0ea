// Stand-in for Minecraft 1.21.1's BlockPlaceContext.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) {
        // The target is always offset by the clicked face here, while Minecraft keeps the clicked
        // block when it is replaceable.
        super(context.getPlayer(), context.getHand(),
                new BlockHitResult(context.getClickedPos().relative(context.getClickedFace()), context.getClickedFace()));
    }

    public Direction getHorizontalDirection() { return getPlayer().getDirection(); }
}
