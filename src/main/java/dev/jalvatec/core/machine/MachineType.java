/*
 * Describes one kind of machine: a Builder collects slot, tank, energy, recipe and upgrade
 * settings plus a block-entity factory, and build() copies them into an immutable descriptor that
 * derives its MachineLayout at construction. The registry objects are attached later through
 * bind(), which stores suppliers only; blockEntityType() and menuType() resolve them on each call,
 * so they must not be used before bind() has run. Upgrade limits are looked up per kind, with 0
 * meaning the kind is not allowed.
 */
package dev.jalvatec.core.machine;

import dev.jalvatec.core.recipe.MachineRecipe;
import dev.jalvatec.core.upgrade.UpgradeKind;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Описатель типа машины. Собирается через {@link Builder}: количество слотов и танков,
 * параметры энергии, список разрешённых апгрейдов и фабрика блок-сущности.
 *
 * <p>{@link #bind} связывает тип с его {@code BlockEntityType}, {@code MenuType} и, если есть, {@code RecipeType}.</p>
 */
public final class MachineType {
    public static final List<MachineType> ALL = new ArrayList<>();

    private final ResourceLocation id;
    private final int inputSlots, outputSlots;
    private final int inputTanks, inputTankCapacity, outputTank;
    private final int energyCapacity, energyMaxReceive, energyMaxExtract;
    private final boolean hasRecipes, smelting, generator;
    private final int upgradeSlots;
    private final Map<UpgradeKind, Integer> upgrades;
    private final Factory factory;
    private final MachineLayout layout;

    /**
     * Package-private and not final: these stay null until bind() sets them, so blockEntityType()
     * and menuType() throw NullPointerException if called earlier.
     */
    Supplier<BlockEntityType<MachineBlockEntity>> blockEntityType;
    Supplier<MenuType<MachineMenu>> menuType;
    @Nullable Supplier<RecipeType<MachineRecipe>> recipeType;

    private MachineType(Builder b) {
        this.id = b.id;
        this.inputSlots = b.inputSlots;
        this.outputSlots = b.outputSlots;
        this.inputTanks = b.inputTanks;
        this.inputTankCapacity = b.inputTankCapacity;
        this.outputTank = b.outputTank;
        this.energyCapacity = b.energyCapacity;
        this.energyMaxReceive = b.energyMaxReceive;
        this.energyMaxExtract = b.energyMaxExtract;
        this.hasRecipes = b.hasRecipes;
        this.smelting = b.smelting;
        this.generator = b.generator;
        // With no upgrade kinds allowed the slot count is forced to 0, e.g. the Builder default of
        // 4 slots becomes 0 unless upgrade(...) was called at least once.
        this.upgradeSlots = b.upgrades.isEmpty() ? 0 : b.upgradeSlots;
        // The built type keeps the Builder's own map object, so upgrade(...) calls made on the
        // same Builder after build() also show up in maxUpgrades(...), while upgradeSlots was
        // already fixed above.
        this.upgrades = b.upgrades;
        this.factory = b.factory;
        // Runs after every other final field is assigned, so anything MachineLayout.of reads from
        // this is already filled in; the bound suppliers are still null at this point.
        this.layout = MachineLayout.of(this);
    }

    public static Builder builder(ResourceLocation id) {
        return new Builder(id);
    }

    /** Создаёт блок-сущность этого типа. */
    @FunctionalInterface
    public interface Factory {
        MachineBlockEntity create(MachineType type, BlockPos pos, BlockState state);
    }

    public static final class Builder {
        private final ResourceLocation id;
        private int inputSlots = 1, outputSlots = 1;
        private int inputTanks, inputTankCapacity, outputTank;
        /**
         * Defaults give an energy-using machine that accepts 1000 per transfer into a 50_000
         * buffer and extracts nothing, so hasEnergy() is true unless energy(...) or noEnergy()
         * changes it.
         */
        private int energyCapacity = 50_000, energyMaxReceive = 1000, energyMaxExtract = 0;
        private boolean hasRecipes = true, smelting, generator;
        private int upgradeSlots = 4;
        private final Map<UpgradeKind, Integer> upgrades = new EnumMap<>(UpgradeKind.class);
        /**
         * The constructor reference matches Factory's (type, pos, state) signature and is used
         * when neither generator(...) nor factory(...) is called.
         */
        private Factory factory = MachineBlockEntity::new;

        private Builder(ResourceLocation id) {
            this.id = id;
        }

        /** Число входных и выходных слотов предметов. */
        public Builder slots(int inputs, int outputs) {
            this.inputSlots = inputs;
            this.outputSlots = outputs;
            return this;
        }

        /** Входные жидкостные танки: количество и ёмкость каждого. */
        public Builder fluidInputs(int count, int capacity) {
            this.inputTanks = count;
            this.inputTankCapacity = capacity;
            return this;
        }

        public Builder fluidOutput(int capacity) {
            // Stores a capacity, not a count; any value above 0 makes hasTanks() true.
            this.outputTank = capacity;
            return this;
        }

        public Builder noEnergy() {
            // Zero capacity is what makes hasEnergy() return false.
            return energy(0, 0, 0);
        }

        public Builder energy(int capacity, int maxReceive, int maxExtract) {
            this.energyCapacity = capacity;
            this.energyMaxReceive = maxReceive;
            this.energyMaxExtract = maxExtract;
            return this;
        }

        /** Разрешает конкретный апгрейд с указанным максимумом установок. */
        public Builder upgrade(UpgradeKind kind, int max) {
            // A repeated kind replaces its earlier maximum; a maximum of 0 still makes the map
            // non-empty, so upgradeSlots is kept while maxUpgrades(kind) reports 0.
            upgrades.put(kind, max);
            return this;
        }

        public Builder upgradeSlots(int slots) {
            this.upgradeSlots = slots;
            return this;
        }

        /** Машина без рецептов. */
        public Builder noRecipes() {
            this.hasRecipes = false;
            return this;
        }

        /** Помечает машину как плавильную. */
        public Builder smelting() {
            this.smelting = true;
            return this;
        }

        /** Машина-генератор: без рецептов и со своей фабрикой блок-сущности. */
        public Builder generator(Factory factory) {
            // Later calls still apply in order: a factory(...) call after this replaces the
            // generator factory, and no Builder method sets hasRecipes back to true.
            this.generator = true;
            this.hasRecipes = false;
            this.factory = factory;
            return this;
        }

        public Builder factory(Factory factory) {
            this.factory = factory;
            return this;
        }

        public MachineType build() {
            return new MachineType(this);
        }
    }

    /**
     * Only stores the suppliers without calling them; recipeType may be null, in which case
     * recipeType() returns null.
     */
    public void bind(Supplier<BlockEntityType<MachineBlockEntity>> blockEntityType,
                     Supplier<MenuType<MachineMenu>> menuType,
                     @Nullable Supplier<RecipeType<MachineRecipe>> recipeType) {
        this.blockEntityType = blockEntityType;
        this.menuType = menuType;
        this.recipeType = recipeType;
    }

    public ResourceLocation id() { return id; }
    public int inputSlots() { return inputSlots; }
    public int outputSlots() { return outputSlots; }
    /**
     * Total item slots, e.g. slots(2, 1) gives 3.
     */
    public int slots() { return inputSlots + outputSlots; }
    public int inputTanks() { return inputTanks; }
    public int inputTankCapacity() { return inputTankCapacity; }
    public int outputTank() { return outputTank; }
    /**
     * inputTankCapacity alone does not count; fluidInputs(0, 8000) with no output tank gives
     * false.
     */
    public boolean hasTanks() { return inputTanks > 0 || outputTank > 0; }
    public boolean hasEnergy() { return energyCapacity > 0; }
    public int energyCapacity() { return energyCapacity; }
    public int energyMaxReceive() { return energyMaxReceive; }
    public int energyMaxExtract() { return energyMaxExtract; }
    public boolean hasRecipes() { return hasRecipes; }
    public boolean smelting() { return smelting; }
    public boolean generator() { return generator; }
    public int upgradeSlots() { return upgradeSlots; }

    /** Максимум установок апгрейда: 0 — не разрешён. */
    public int maxUpgrades(UpgradeKind kind) {
        // Kinds never passed to upgrade(...) fall back to 0.
        return upgrades.getOrDefault(kind, 0);
    }

    public Factory factory() { return factory; }

    /** Раскладка, производная от описателя (см. {@link MachineLayout}). */
    public MachineLayout layout() { return layout; }

    public BlockEntityType<MachineBlockEntity> blockEntityType() { return blockEntityType.get(); }
    public MenuType<MachineMenu> menuType() { return menuType.get(); }

    /** Тип рецепта; {@code null}, если он не привязан. */
    public @Nullable RecipeType<MachineRecipe> recipeType() {
        return recipeType == null ? null : recipeType.get();
    }
}
