// Stand-in for Minecraft 1.21.1's ServerPlayerGameMode: an item's useOn first, then the block's useWithoutItem on PASS.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        return stack.use(level, player, hand).getResult();
    }

    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
        InteractionResult result = stack.useOn(new UseOnContext(player, hand, hitResult));
        return result != InteractionResult.PASS ? result : level.getBlockState(hitResult.getBlockPos()).useWithoutItem(level, player, hitResult);
    }
}
