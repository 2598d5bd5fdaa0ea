/*
 * Extends NeoForge's EnergyStorage with a changeable capacity and rates, an internal spend that
 * ignores the extract limit, and a callback that runs after a real change of the stored amount;
 * simulated transfers and transfers of zero never run it.
 */
package dev.jalvatec.core.machine;

import net.neoforged.neoforge.energy.EnergyStorage;

/**
 * A machine's energy buffer. Upgrades change its capacity and rates; every change of the stored energy is
 * reported through {@code onChanged}.
 */
public class MachineEnergyStorage extends EnergyStorage {

    private final Runnable onChanged;

    public MachineEnergyStorage(int capacity, int maxReceive, int maxExtract, Runnable onChanged) {
        super(capacity, maxReceive, maxExtract);
        this.onChanged = onChanged;
    }

    /** A smaller capacity cuts the stored energy down to it. */
    public void setCapacity(int capacity) {
        // Only clipping reports a change: lowering capacity from 100,000 to 50,000 with 80,000
        // stored leaves 50,000 and runs onChanged once, while raising it runs nothing.
        this.capacity = capacity;
        if (energy > capacity) {
            energy = capacity;
            onChanged.run();
        }
    }

    public void setRates(int maxReceive, int maxExtract) {
        this.maxReceive = maxReceive;
        this.maxExtract = maxExtract;
    }

    /** Spends energy for the machine's own work, regardless of the extract rate. */
    public void consume(int amount) {
        if (amount <= 0) return;
        // Clamped at zero, so spending 50 of 30 stored leaves 0; the callback runs even then.
        energy = Math.max(0, energy - amount);
        onChanged.run();
    }

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        int received = super.receiveEnergy(toReceive, simulate);
        if (received > 0 && !simulate) onChanged.run();
        return received;
    }

    @Override
    public int extractEnergy(int toExtract, boolean simulate) {
        int extracted = super.extractEnergy(toExtract, simulate);
        if (extracted > 0 && !simulate) onChanged.run();
        return extracted;
    }
}
