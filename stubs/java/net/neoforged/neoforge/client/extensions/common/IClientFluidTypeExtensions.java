// Stand-in for NeoForge 21.1's IClientFluidTypeExtensions.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public interface IClientFluidTypeExtensions {
    /**
     * This stub always gives the default extensions, while NeoForge returns the ones registered
     * for the fluid's type.
     */
    static IClientFluidTypeExtensions of(Fluid fluid) {
        return new IClientFluidTypeExtensions() { }; }

    default ResourceLocation getStillTexture(FluidStack stack) {
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(stack.getFluid());
        return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "block/" + id.getPath() + "_still");
    }

    default int getTintColor(FluidStack stack) { return 0xFFFFFFFF; }
}
