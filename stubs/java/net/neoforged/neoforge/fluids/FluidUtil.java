// Stand-in for NeoForge 21.1's FluidUtil (buckets are the only fluid containers).
package net.neoforged.neoforge.fluids;

import java.util.Optional;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

public class FluidUtil {
    private static final int BUCKET = 1000;

    public static Optional<FluidStack> getFluidContained(ItemStack container) {
        return container.getItem() instanceof BucketItem bucket && bucket.content != Fluids.EMPTY
                ? Optional.of(new FluidStack(bucket.content, BUCKET)) : Optional.empty();
    }

    /**
     * The player argument is ignored, so no sound plays, unlike NeoForge, which plays the fluid's
     * empty sound when a player is given and doDrain is true.
     */
    public static FluidActionResult tryEmptyContainer(ItemStack container, IFluidHandler fluidDestination, int maxAmount, Player player, boolean doDrain) {
        Optional<FluidStack> fluid = getFluidContained(container);
        if (fluid.isEmpty() || maxAmount < BUCKET || fluidDestination.fill(fluid.get(), FluidAction.SIMULATE) != BUCKET) return FluidActionResult.FAILURE;
        if (doDrain) fluidDestination.fill(fluid.get(), FluidAction.EXECUTE);
        return new FluidActionResult(new ItemStack(Items.BUCKET));
    }

    /**
     * The player argument is ignored here too, so no fill sound plays as it does in NeoForge.
     */
    public static FluidActionResult tryFillContainer(ItemStack container, IFluidHandler fluidSource, int maxAmount, Player player, boolean doFill) {
        FluidStack available = fluidSource.drain(BUCKET, FluidAction.SIMULATE);
        Item filled = available.getFluid().getBucket();
        if (!container.is(Items.BUCKET) || maxAmount < BUCKET || available.getAmount() != BUCKET || filled == Items.AIR) return FluidActionResult.FAILURE;
        if (doFill) fluidSource.drain(BUCKET, FluidAction.EXECUTE);
        return new FluidActionResult(new ItemStack(filled));
    }

    public static FluidStack tryFluidTransfer(IFluidHandler fluidDestination, IFluidHandler fluidSource, int maxAmount, boolean doTransfer) {
        FluidStack drainable = fluidSource.drain(maxAmount, FluidAction.SIMULATE);
        int fillable = drainable.isEmpty() ? 0 : fluidDestination.fill(drainable, FluidAction.SIMULATE);
        if (fillable <= 0) return FluidStack.EMPTY;
        if (!doTransfer) return drainable.copyWithAmount(fillable);
        FluidStack drained = fluidSource.drain(drainable.copyWithAmount(fillable), FluidAction.EXECUTE);
        drained.setAmount(fluidDestination.fill(drained, FluidAction.EXECUTE));
        return drained;
    }
}
