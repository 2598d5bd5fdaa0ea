/*
 * Presents a machine's input tanks and its single output tank as one fluid handler for automation.
 * Tank indices cover the inputs first and then the output as the last index. Filling goes only
 * into the inputs, preferring a tank that already holds the same fluid and components, and
 * draining only touches the output. Both suppliers are checked again on every call, so the owner
 * can switch either direction on or off at any moment.
 */
package dev.jalvatec.core.machine;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * Automation-facing fluid capability: filling goes into the inputs, draining
 * reads only the output; each direction is gated by its own supplier.
 */
public class AutomationFluidHandler implements IFluidHandler {

    private final List<FluidTank> inputs;
    private final FluidTank output;
    private final BooleanSupplier canFill;
    private final BooleanSupplier canDrain;

    public AutomationFluidHandler(List<FluidTank> inputs, FluidTank output, BooleanSupplier canFill, BooleanSupplier canDrain) {
        this.inputs = inputs;
        this.output = output;
        this.canFill = canFill;
        this.canDrain = canDrain;
    }

    /**
     * Every index at or past the inputs size maps to the output, so index inputs.size() is the
     * output tank.
     */
    private FluidTank tank(int index) {
        return index < inputs.size() ? inputs.get(index) : output;
    }

    @Override
    public int getTanks() {
        return inputs.size() + 1;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        return tank(tank).getFluid();
    }

    @Override
    public int getTankCapacity(int tank) {
        return tank(tank).getCapacity();
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        // The output tank reports every fluid as invalid, in line with fill never reaching it.
        return tank < inputs.size() && canFill.getAsBoolean() && inputs.get(tank).isFluidValid(stack);
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (!canFill.getAsBoolean()) return 0;
        // A tank that already holds the fluid gets the whole offer, even if it can only take part
        // of it. The empty-tank pass runs only when no tank matches, so one fluid never spreads
        // into a second input.
        for (FluidTank tank : inputs) {
            if (!tank.isEmpty() && FluidStack.isSameFluidSameComponents(tank.getFluid(), resource)) {
                return tank.fill(resource, action);
            }
        }
        for (FluidTank tank : inputs) {
            if (tank.isEmpty()) return tank.fill(resource, action);
        }
        return 0;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        return canDrain.getAsBoolean() ? output.drain(resource, action) : FluidStack.EMPTY;
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        return canDrain.getAsBoolean() ? output.drain(maxDrain, action) : FluidStack.EMPTY;
    }
}
