/*
 * Runs one processing machine: item slots split into inputs and then outputs, one-item upgrade
 * slots, input tanks and an output tank, an energy store, and a cached recipe with a progress
 * counter. Each server tick, serverTick calls tickServer, which takes the cached recipe, checks
 * through a cached simulation that its outputs fit, advances progress by speed-scaled steps that
 * the stored energy can pay for, and crafts once progress reaches maxProgress. Every tenth tick,
 * offset per block position, autoTransfer moves items and fluids to and from neighbours as the
 * side config allows. Slot, tank and upgrade callbacks share three pieces of state with the tick:
 * recipeDirty forces a recipe lookup, clearing fitsChecked forces a new output check, and
 * fluidsDirty queues a client tank sync. GUI values go to the menu through ContainerData, and full
 * state is stored in NBT.
 */
package dev.jalvatec.core.machine;

import dev.jalvatec.core.recipe.ChancedOutput;
import dev.jalvatec.core.recipe.MachineFluidInput;
import dev.jalvatec.core.recipe.MachineInput;
import dev.jalvatec.core.recipe.MachineRecipe;
import dev.jalvatec.core.recipe.MachineRecipeInput;
import dev.jalvatec.core.upgrade.MachineUpgrades;
import dev.jalvatec.core.upgrade.UpgradeItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;

import org.jetbrains.annotations.Nullable;

/**
 * логика машины, стандартная для всех: слоты предметов и апгрейдов, тэнки,
 * энергия, рецепты.
 */
public class MachineBlockEntity extends BlockEntity implements MenuProvider {

    /** энергия за тик для рецептов плавки */
    private static final int SMELTING_ENERGY_PER_TICK = 20;

    /**
     * Supplies slot and tank counts, base capacities and rates, the recipe type, the smelting flag
     * and the per-kind upgrade limits used throughout.
     */
    protected final MachineType type;

    // inventory
    protected final ItemStackHandler items;
    // upgrades
    protected final ItemStackHandler upgrades;

    /**
     * One tank per type.inputTanks(); the list order is the tank index that recipe tank assignment
     * and NBT loading rely on.
     */
    protected final List<FluidTank> inputTanks;
    /**
     * Its capacity comes from type.outputTank(); applyUpgrades only resizes it when that base
     * value is above zero.
     */
    protected final FluidTank outputTank;

    protected final MachineEnergyStorage energy;

    /**
     * Rebuilt from the upgrade slots in applyUpgrades; speed, output multiplier, luck and
     * capacities are all read from here.
     */
    protected MachineUpgrades modifiers = MachineUpgrades.NONE;

    /**
     * Steps done toward maxProgress; reset to 0 whenever there is no recipe, the outputs don't
     * fit, or a craft finishes.
     */
    protected int progress;
    /**
     * Set from the recipe time each working tick, never below 1; it is not saved, so it is rebuilt
     * on the first tick after loading.
     */
    protected int maxProgress;
    /**
     * Energy spent in the last tick, shown in the GUI; 0 on any tick without work.
     */
    protected int energyRate;

    /**
     * The mask holds per-face input/output openings and the auto-input and auto-output flags, and
     * is sent whole through data index 6.
     */
    protected final SideConfig sides = new SideConfig();
    /**
     * Index 0–5 is the Direction ordinal and index 6 is the null side, which ignores the side
     * config; handlers are built once and reused because their open checks are re-evaluated on
     * each use.
     */
    private final IItemHandler[] sidedItems = new IItemHandler[7];
    private final IFluidHandler[] sidedFluids = new IFluidHandler[7];

    // соседние capabilities для авто-переноса - кэш, чтобы не ходить в Levels каждый раз
    private final BlockCapabilityCache<IItemHandler, Direction>[] itemNeighbors = new BlockCapabilityCache[6];
    /**
     * Per-direction neighbour lookups, indexed by Direction ordinal and created on first use by
     * itemNeighbor and fluidNeighbor.
     */
    private final BlockCapabilityCache<IFluidHandler, Direction>[] fluidNeighbors = new BlockCapabilityCache[6];

    /**
     * Shared by all machines: per machine type, per item, whether any recipe accepts that item; it
     * is wiped whenever the level returns a different RecipeManager instance.
     */
    private static final Map<MachineType, Map<Item, Boolean>> USABLE = new ConcurrentHashMap<>();
    /**
     * The RecipeManager that USABLE was filled against; compared by identity in usableInput.
     */
    private static volatile RecipeManager usableRecipes;

    /**
     * The recipe chosen by the last lookup; kept until recipeDirty is set and it then stops
     * matching or covering every occupied input.
     */
    @Nullable
    private MachineRecipe recipe;
    private boolean recipeDirty = true;

    /**
     * The recipe that fits was computed for; compared by identity, so null or a newly built recipe
     * object forces canOutput to run again.
     */
    @Nullable
    private MachineRecipe fitsChecked;
    private boolean fits;
    /**
     * Set by any tank change and cleared by syncFluids once the update has been sent.
     */
    private boolean fluidsDirty;

    /**
     * Read-only view for the menu: set ignores writes, so the client can't change energy, progress
     * or sides through it.
     */
    protected final ContainerData data = new ContainerData() {

        /**
         * поля, не влезающие в 16 бит, режутся на две половины
         */
        @Override
        public int get(int index) {
            // Example: 100000 stored energy is 0x186A0, so index 0 gives 0x86A0 (34464) and index
            // 1 gives 1, and the value is low + high × 65536.
            return switch (index) {
                case 0 -> energy.getEnergyStored() & 0xFFFF;
                case 1 -> energy.getEnergyStored() >>> 16;
                case 2 -> energy.getMaxEnergyStored() & 0xFFFF;
                case 3 -> energy.getMaxEnergyStored() >>> 16;
                // Progress and maxProgress are sent as single values without splitting.
                case 4 -> progress;
                case 5 -> maxProgress;
                case 6 -> sides.mask();
                case 7 -> energyRate & 0xFFFF;
                case 8 -> energyRate >>> 16;
                default -> 0;
            };
        }
        @Override public void set(int index, int value) {}
        @Override public int getCount() { return DATA_COUNT; }
    };

    /**
     * Must equal the number of indices served by get (0 to 8) and is what getCount reports to the
     * menu.
     */
    public static final int DATA_COUNT = 9;

    public MachineBlockEntity(MachineType type, BlockPos pos, BlockState state) {
        super(type.blockEntityType(), pos, state);
        this.type = type;
        // Any slot change marks the block for saving and drops the output-fit cache; only input
        // slots, which are indices below inputSlots, also force a recipe lookup.
        this.items = new ItemStackHandler(type.slots()) {
            @Override
            protected void onContentsChanged(int slot) {
                setChanged();
                fitsChecked = null;
                if (slot < type.inputSlots()) recipeDirty = true;
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                // Output slots accept any stack through this check, so the machine itself can
                // insert results; input slots defer to isValidInput.
                return slot >= type.inputSlots() || isValidInput(slot, stack);
            }
        };
        this.upgrades = new ItemStackHandler(type.upgradeSlots()) {
            @Override
            protected void onContentsChanged(int slot) {
                setChanged();
                // Changing an upgrade recomputes modifiers, capacities and rates at once.
                applyUpgrades();
            }

            @Override
            public boolean isItemValid(int slot, ItemStack stack) {
                return canInstall(slot, stack);
            }

            @Override
            public int getSlotLimit(int slot) {
                // One item per slot, so canInstall can count each occupied slot as exactly one
                // installed upgrade.
                return 1;
            }
        };
        this.inputTanks = new ArrayList<>();
        // Input tanks are built with input=true so their changes also trigger a recipe lookup.
        for (int i = 0; i < type.inputTanks(); i++) inputTanks.add(new MachineTank(type.inputTankCapacity(), true));
        this.outputTank = new MachineTank(type.outputTank(), false);
        // The energy store calls setChanged itself whenever its contents change.
        this.energy = new MachineEnergyStorage(type.energyCapacity(), type.energyMaxReceive(), type.energyMaxExtract(), this::setChanged);
    }

    /**
     * тэнк, который помечает машину изменённой; входной тэнк к тому же
     * заставляет заново искать рецепт
     */
    private class MachineTank extends FluidTank {

        private final boolean input;

        MachineTank(int capacity, boolean input) {
            super(capacity);
            this.input = input;
        }

        @Override
        protected void onContentsChanged() {
            // Every tank change invalidates the output check and queues a client sync, since the
            // GUI reads tanks from the update tag rather than from ContainerData.
            setChanged();
            fitsChecked = null;
            fluidsDirty = true;
            if (input) recipeDirty = true;
        }
    }

    public MachineType type() { return type; }
    public ItemStackHandler items() { return items; }
    public ItemStackHandler upgrades() { return upgrades; }
    public List<FluidTank> inputTanks() { return inputTanks; }
    public FluidTank outputTank() { return outputTank; }
    public MachineEnergyStorage energy() { return energy; }
    public MachineUpgrades modifiers() { return modifiers; }
    public SideConfig sides() { return sides; }

    /**
     * обработчик предметов для автоматики с данной стороны; {@code null} в
     * {@code side} - без ограничений по конфигу сторон
     */
    public IItemHandler automationItems(@Nullable Direction side) {
        // A null side maps to slot 6, the handler without side restrictions used internally by
        // autoTransfer.
        int index = side == null ? 6 : side.ordinal();
        if (sidedItems[index] == null) {
            // The handler is given the input/output slot boundary and two checks that read the
            // current side config and facing on each call, so it stays correct after the config or
            // rotation changes.
            sidedItems[index] = new AutomationItemHandler(items, type.inputSlots(),
                    () -> isOpen(side, SideConfig.INPUT), () -> isOpen(side, SideConfig.OUTPUT));
        }
        return sidedItems[index];
    }

    @Nullable
    public IFluidHandler automationFluids(@Nullable Direction side) {
        // Machines without tanks expose no fluid handler at all.
        if (!type.hasTanks()) return null;
        int index = side == null ? 6 : side.ordinal();
        if (sidedFluids[index] == null) {
            sidedFluids[index] = new AutomationFluidHandler(inputTanks, outputTank,
                    () -> isOpen(side, SideConfig.INPUT), () -> isOpen(side, SideConfig.OUTPUT));
        }
        return sidedFluids[index];
    }

    private boolean isOpen(@Nullable Direction side, int channel) {
        // Faces are relative to the block's FACING, so the same world direction maps to a
        // different face once the machine is rotated.
        return side == null || sides.isOpen(channel,
                SideConfig.Face.of(side, getBlockState().getValue(MachineBlock.FACING)));
    }

    public void pressSideButton(int button) {
        // The block is only marked for saving when the press actually changed the config.
        if (sides.press(button)) setChanged();
    }

    public void applySides(int mask) {
        sides.setMask(mask);
        setChanged();
        // Invalidating capabilities makes cached lookups by neighbours re-query this block, so
        // they pick up the new side openings.
        if (level != null) level.invalidateCapabilities(worldPosition);
    }

    /**
     * Default accepts anything; the item handler and usableInput without a recipe type both defer
     * to this.
     */
    protected boolean isValidInput(int slot, ItemStack stack) {
        return true;
    }

    /**
     * апгрейды того же вида в остальных слотах считаются против лимита типа машины
     */
    public boolean canInstall(int slot, ItemStack stack) {
        // Counts same-kind upgrades in every other slot, so re-validating an occupied slot does
        // not count its own item. Example: limit 2 with two installed in slots 0 and 1 gives 2 for
        // slot 2 (rejected) but 1 for slot 0 (accepted).
        if (!(stack.getItem() instanceof UpgradeItem upgrade)) return false;
        int installed = 0;
        for (int i = 0; i < upgrades.getSlots(); i++) {
            if (i != slot && upgrades.getStackInSlot(i).getItem() instanceof UpgradeItem other
                    && other.kind() == upgrade.kind()) {
                installed++;
            }
        }
        return installed < type.maxUpgrades(upgrade.kind());
    }

    protected void applyUpgrades() {
        modifiers = MachineUpgrades.of(upgrades);
        if (type.hasEnergy()) {
            // Capacity is the larger of the base and the upgrade value, and both transfer rates
            // scale with speed so energy keeps pace with faster processing.
            energy.setCapacity((int) Math.max(type.energyCapacity(), modifiers.energyCapacity()));
            energy.setRates(scaled(type.energyMaxReceive()), scaled(type.energyMaxExtract()));
        }
        // Tank capacity likewise never drops below the type's base value.
        for (FluidTank tank : inputTanks) tank.setCapacity(Math.max(type.inputTankCapacity(), modifiers.fluidCapacity()));
        if (type.outputTank() > 0) outputTank.setCapacity(Math.max(type.outputTank(), modifiers.fluidCapacity()));
        // Changed speed or output multipliers can change which recipe applies and whether its
        // outputs fit, so both caches are reset.
        recipeDirty = true;
        fitsChecked = null;
    }

    /**
     * энергетический рейт скейлится той же скоростью, что и сам процесс
     */
    private int scaled(int rate) {
        // The double product is capped at Integer.MAX_VALUE before the int cast. Example: rate
        // 1000 at speed 2.5 gives 2500.
        return (int) Math.min(Integer.MAX_VALUE, rate * modifiers.speed());
    }

    public final void serverTick() {
        tickServer();
        // floorMod keeps the result in 0–9 even for negative position longs, and adding the
        // position spreads machines over different ticks instead of all transferring on the same
        // one.
        if (Math.floorMod(level.getGameTime() + worldPosition.asLong(), 10) == 0) {
            autoTransfer();
        }
    }

    /**
     * поведение одного шага таска
     */
    public void tickServer() {
        MachineRecipe current = currentRecipe();
        boolean working = false;

        // Losing the recipe or running out of output room discards the accumulated progress.
        if (current == null || !outputFits(current)) {
            progress = 0;
        } else {
            maxProgress = Math.max(1, current.time());
            long perStep = current.energyPerTick();
            // несколько шагов в этом же тике, если позволяет скорость и хватает энергии
            // At least one step, so progress kept from a longer recipe still ends in a craft.
            int steps = Math.min(Math.max(1, (int) modifiers.speed()), Math.max(1, maxProgress - progress));
            // Steps are further limited by whole steps the stored energy covers. Example: perStep
            // 20 with 50 stored gives 2 steps; with 10 stored gives 0, so the tick does nothing
            // but progress is kept.
            if (perStep > 0) steps = (int) Math.min(steps, energy.getEnergyStored() / perStep);
            if (steps > 0) {
                // Energy is taken only for the steps actually performed.
                energy.consume((int) (perStep * steps));
                working = true;
                // расход за этот тик, для показа в GUI
                energyRate = (int) (perStep * steps);
                progress += steps;
                // Steps beyond maxProgress are not carried into the next craft; progress restarts
                // at 0.
                if (progress >= maxProgress) {
                    craft(current);
                    progress = 0;
                }
            }
        }
        if (!working) energyRate = 0;

        // Also drives the block's ACTIVE state, which setActive only writes when it changes.
        setActive(working);
        syncFluids();
    }

    /**
     * авто-перенос предметов и жидкостей с соседями по конфигу сторон
     */
    protected void autoTransfer() {
        // Nothing to do unless at least one auto mode is on.
        if (!sides.autoInput() && !sides.autoOutput()) return;
        // Each kind of transfer is decided once up front, and the neighbour scan is skipped when
        // none of the four can move anything.
        boolean pushItems = sides.autoOutput() && hasOutput();
        boolean pushFluid = sides.autoOutput() && !outputTank.isEmpty();
        boolean pullItems = sides.autoInput() && type.inputSlots() > 0 && !inputsFull();
        boolean pullFluid = sides.autoInput() && !inputTanks.isEmpty();
        if (!pushItems && !pushFluid && !pullItems && !pullFluid) return;

        Direction facing = getBlockState().getValue(MachineBlock.FACING);
        // затягиваемые предметы попадают только во входные слоты
        var wrapper = new RangedWrapper(items, 0, type.inputSlots());
        for (SideConfig.Face face : SideConfig.Face.values()) {
            Direction dir = face.toDirection(facing);
            var neighbour = level.getBlockEntity(worldPosition.relative(dir));
            // A neighbouring machine is only pushed into when its own auto-input is on, and only
            // pulled from when its auto-output is on, so two facing machines don't both move the
            // same stacks.
            MachineBlockEntity machine = neighbour instanceof MachineBlockEntity m ? m : null;

            if (sides.autoOutput() && sides.isOpen(SideConfig.OUTPUT, face)
                    && (machine == null || machine.sides.autoInput())) {
                IItemHandler target = pushItems ? itemNeighbor(dir) : null;
                if (target != null) {
                    // Each output slot is simulated at up to 64, the stack is inserted into the
                    // neighbour for real, and exactly the accepted amount is then extracted.
                    // Example: 40 in the slot with 10 left over after insertion removes 30.
                    for (int slot = type.inputSlots(); slot < type.slots(); slot++) {
                        ItemStack stack = items.extractItem(slot, 64, true);
                        if (!stack.isEmpty()) {
                            int moved = stack.getCount()
                                    - ItemHandlerHelper.insertItem(target, stack, false).getCount();
                            items.extractItem(slot, moved, false);
                        }
                    }
                }
                IFluidHandler fluidTarget = pushFluid ? fluidNeighbor(dir) : null;
                if (fluidTarget != null && !outputTank.isEmpty()) {
                    // Moves from the output tank into the neighbour, as much as the neighbour
                    // accepts.
                    FluidUtil.tryFluidTransfer(fluidTarget, outputTank, Integer.MAX_VALUE, true);
                }
            }
            if (sides.autoInput() && sides.isOpen(SideConfig.INPUT, face)
                    && (machine == null || machine.sides.autoOutput())) {
                IItemHandler source = pullItems ? itemNeighbor(dir) : null;
                if (source != null) {
                    // Items that no recipe uses are left in the neighbour, so inputs don't fill
                    // with unusable stacks.
                    for (int slot = 0; slot < source.getSlots(); slot++) {
                        ItemStack offer = source.extractItem(slot, 64, true);
                        if (offer.isEmpty() || !usableInput(offer)) continue;
                        // Insertion into the input view is simulated first, then exactly that many
                        // are extracted from the source and inserted for real.
                        int fits = offer.getCount()
                                - ItemHandlerHelper.insertItem(wrapper, offer, true).getCount();
                        if (fits > 0) ItemHandlerHelper.insertItem(wrapper, source.extractItem(slot, fits, false), false);
                    }
                }
                IFluidHandler fluidSource = pullFluid ? fluidNeighbor(dir) : null;
                // Fluids enter through the unrestricted handler (null side), since the per-face
                // check was already done for this face.
                IFluidHandler fluidInputs = fluidSource != null ? automationFluids(null) : null;
                if (fluidSource != null && fluidInputs != null) {
                    // Source and destination are the reverse of the push: the neighbour's fluid
                    // moves into this machine's input tanks.
                    FluidUtil.tryFluidTransfer(fluidInputs, fluidSource, Integer.MAX_VALUE, true);
                }
            }
        }
    }

    @Nullable
    private IItemHandler itemNeighbor(Direction dir) {
        // Each direction's cache is built once and asks the neighbour for the handler on its face
        // that points back at this block; the ServerLevel cast ties this to server-side ticking.
        var cache = itemNeighbors[dir.ordinal()];
        if (cache == null) {
            cache = itemNeighbors[dir.ordinal()] = BlockCapabilityCache.create(Capabilities.ItemHandler.BLOCK,
                    (ServerLevel) level, worldPosition.relative(dir), dir.getOpposite());
        }
        return cache.getCapability();
    }

    @Nullable
    private IFluidHandler fluidNeighbor(Direction dir) {
        var cache = fluidNeighbors[dir.ordinal()];
        if (cache == null) {
            cache = fluidNeighbors[dir.ordinal()] = BlockCapabilityCache.create(Capabilities.FluidHandler.BLOCK,
                    (ServerLevel) level, worldPosition.relative(dir), dir.getOpposite());
        }
        return cache.getCapability();
    }

    /**
     * что-то ждёт авто-экспорта в любом output-слоте
     */
    private boolean hasOutput() {
        for (int slot = type.inputSlots(); slot < type.slots(); slot++) {
            if (!items.getStackInSlot(slot).isEmpty()) return true;
        }
        return false;
    }

    /**
     * все входные слоты заполнены до предела
     */
    private boolean inputsFull() {
        for (int slot = 0; slot < type.inputSlots(); slot++) {
            ItemStack stack = items.getStackInSlot(slot);
            if (stack.isEmpty()
                    || stack.getCount() < Math.min(stack.getMaxStackSize(), items.getSlotLimit(slot))) {
                return false;
            }
        }
        return true;
    }

    /**
     * годится ли предмет хоть для одного рецепта машины; ответ кэшируется по
     * предмету, пока не сменится RecipeManager
     */
    protected boolean usableInput(ItemStack stack) {
        RecipeType<MachineRecipe> recipeType = type.recipeType();
        // Without a recipe type the answer comes from isValidInput for slot 0, and nothing is
        // cached.
        if (recipeType == null) return isValidInput(0, stack);
        RecipeManager recipes = level.getRecipeManager();
        if (usableRecipes != recipes) {
            USABLE.clear();
            usableRecipes = recipes;
        }
        return USABLE
                .computeIfAbsent(type, t -> new ConcurrentHashMap<>())
                .computeIfAbsent(stack.getItem(), item -> testUsable(stack));
    }

    private boolean testUsable(ItemStack stack) {
        RecipeType<MachineRecipe> recipeType = type.recipeType();
        for (RecipeHolder<MachineRecipe> holder : level.getRecipeManager().getAllRecipesFor(recipeType)) {
            for (MachineInput input : holder.value().inputs()) {
                // Any ingredient of any recipe of the machine's type matching the stack is enough;
                // smelting types also accept anything with a smelting recipe.
                if (input.ingredient().test(stack)) return true;
            }
        }
        return type.smelting() && level.getRecipeManager()
                .getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(stack), level).isPresent();
    }

    /**
     * кэшится и ищется заново только после изменения входов или апгрейдов
     */
    @Nullable
    protected MachineRecipe currentRecipe() {
        // No level means no recipe manager to query, so the machine stays idle.
        if (level == null) return null;
        if (recipeDirty) {
            recipeDirty = false;
            MachineRecipeInput input = recipeInput();
            // The kept recipe is reused only if it still matches and covers every occupied input;
            // otherwise a fuller input could keep running a less specific recipe.
            if (recipe == null || !recipe.matches(input, level) || !usesAllInputs(recipe, input)) {
                recipe = findRecipe(input);
            }
        }
        return recipe;
    }

    /**
     * у рецепта не меньше входов, чем занятых слотов и непустых тэнков
     */
    private boolean usesAllInputs(MachineRecipe recipe, MachineRecipeInput input) {
        // Example: a recipe with one item input while two input slots are occupied gives 1 >= 2
        // false, so a new lookup is made.
        long items = 0;
        for (int i = 0; i < type.inputSlots(); i++) {
            if (!input.getItem(i).isEmpty()) items++;
        }
        long fluids = inputTanks.stream().filter(t -> !t.isEmpty()).count();
        return recipe.inputs().size() >= items && recipe.fluidInputs().size() >= fluids;
    }

    /**
     * лучший по "характерности" - у кого больше входов, тот и выигрывает.
     */
    @Nullable
    protected MachineRecipe findRecipe(MachineRecipeInput input) {
        RecipeType<MachineRecipe> recipeType = type.recipeType();
        if (recipeType != null) {
            // More item inputs win, and equal item counts fall back to more fluid inputs. Example:
            // one item only versus one item plus one fluid picks the second.
            Comparator<MachineRecipe> bySpecificity = Comparator
                    .comparingInt((MachineRecipe r) -> r.inputs().size())
                    .thenComparingInt(r -> r.fluidInputs().size());
            Optional<MachineRecipe> own = level.getRecipeManager()
                    .getRecipesFor(recipeType, input, level)
                    .stream()
                    .map(RecipeHolder::value)
                    .max(bySpecificity);
            // The machine's own recipes always take priority over the smelting fallback.
            if (own.isPresent()) return own.get();
        }
        // Smelting only ever looks at the first input slot.
        if (type.smelting() && !input.getItem(0).isEmpty()) {
            return level.getRecipeManager()
                    .getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(input.getItem(0)), level)
                    .map(holder -> fromSmelting(holder.value()))
                    .orElse(null);
        }
        return null;
    }

    /**
     * переводит рецепт плавки в {@link MachineRecipe}
     */
    private MachineRecipe fromSmelting(SmeltingRecipe smelting) {
        ItemStack result = smelting.getResultItem(level.registryAccess()).copy();
        // Built as one item input of count 1, no fluids, one output, the smelting cooking time as
        // duration and 20 energy per tick; a new object is made on every lookup, so the
        // identity-based output cache recomputes after each new smelting lookup.
        return new MachineRecipe(RecipeType.SMELTING, smelting.getSerializer(),
                List.of(MachineInput.of(smelting.getIngredients().getFirst(), 1)),
                List.of(), List.of(new ChancedOutput(result)),
                Optional.empty(), smelting.getCookingTime(), SMELTING_ENERGY_PER_TICK);
    }

    protected MachineRecipeInput recipeInput() {
        // The live slot stacks and tank fluids are listed in slot and tank order, which is what
        // recipe matching and slot assignment index into.
        List<ItemStack> inputs = new ArrayList<>(type.inputSlots());
        for (int i = 0; i < type.inputSlots(); i++) inputs.add(items.getStackInSlot(i));

        List<FluidStack> fluids = new ArrayList<>(inputTanks.size());
        for (FluidTank tank : inputTanks) fluids.add(tank.getFluid());

        return new MachineRecipeInput(inputs, fluids);
    }

    /**
     * множитель выхода, умноженный на удачу для первичного или вторичного выхода
     */
    protected double outputFactor(ChancedOutput output) {
        // Example: output multiplier 2 with secondary luck 1.5 gives a factor of 3 for secondary
        // outputs.
        return modifiers.outputMultiplier()
                * (output.secondary() ? modifiers.luckSecondary() : modifiers.luckPrimary());
    }

    /**
     * результат {@link #canOutput} кэшируется, пока не изменятся слоты, тэнки или апгрейды
     */
    private boolean outputFits(MachineRecipe recipe) {
        // Compared by object identity, so the cached answer is only used for the very recipe it
        // was computed for.
        if (recipe != fitsChecked) {
            fits = canOutput(recipe);
            fitsChecked = recipe;
        }
        return fits;
    }

    protected boolean canOutput(MachineRecipe recipe) {
        List<ItemStack> slots = new ArrayList<>();
        // Works on copies of the output slots so the simulation leaves the real slots untouched.
        for (int i = type.inputSlots(); i < type.slots(); i++) slots.add(items.getStackInSlot(i).copy());

        for (ChancedOutput output : recipe.outputs()) {
            // Rounds up and ignores chance, so the check assumes every output drops at its highest
            // possible count. Example: 1 item with factor 1.5 needs room for 2.
            int count = (int) Math.ceil(output.stack().getCount() * outputFactor(output));
            if (!merge(slots, output.stack().copyWithCount(count))) return false;
        }
        // A fluid output must fit completely in the output tank; a recipe without one always
        // passes this part.
        return recipe.fluidOutput()
                .map(fluid -> outputTank.fill(fluid.copy(), IFluidHandler.FluidAction.SIMULATE)
                        == fluid.getAmount())
                .orElse(true);
    }

    /**
     * слить {@code stack} в копии слотов; {@code true}, если влез целиком
     */
    private static boolean merge(List<ItemStack> slots, ItemStack stack) {
        // Empty slots take up to the item's max stack size and matching slots are topped up to it;
        // the passed stack is shrunk as it is placed, so callers pass a fresh copy.
        for (int i = 0; i < slots.size() && !stack.isEmpty(); i++) {
            ItemStack slot = slots.get(i);
            if (slot.isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                slots.set(i, stack.copyWithCount(moved));
                stack.shrink(moved);
            } else if (ItemStack.isSameItemSameComponents(slot, stack)) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }

    /**
     * сопоставляет входы рецепта слотам и тэнкам, списывает их и выдаёт выходы
     */
    protected void craft(MachineRecipe recipe) {
        MachineRecipeInput input = recipeInput();
        // Each array maps recipe input i to the slot or tank that satisfies it; if either
        // assignment fails the craft does nothing, yet tickServer still resets progress.
        int[] slots = recipe.assignSlots(input.items());
        int[] tanks = recipe.assignTanks(input.fluids());
        if (slots == null || tanks == null) return;

        for (int i = 0; i < slots.length; i++) {
            MachineInput need = recipe.inputs().get(i);
            // Inputs with damage wear the tool instead of being consumed; otherwise they are
            // removed only when marked as consumed.
            if (need.damage() > 0) wearTool(slots[i], need.damage());
            else if (need.consume()) items.extractItem(slots[i], need.count(), false);
        }
        for (int i = 0; i < tanks.length; i++) {
            MachineFluidInput need = recipe.fluidInputs().get(i);
            // Fluid inputs not marked as consumed must be present but are left in the tank.
            if (need.consume()) inputTanks.get(tanks[i]).drain(need.amount(), IFluidHandler.FluidAction.EXECUTE);
        }
        for (ChancedOutput output : recipe.outputs()) {
            // The chance roll is skipped for outputs whose chance is 1 or more.
            if (output.chance() >= 1.0F || level.random.nextFloat() < output.chance()) {
                double amount = output.stack().getCount() * outputFactor(output);
                // The fractional part becomes a chance of one extra item. Example: 2.5 gives 2,
                // plus 1 with 50% probability; 0.3 gives 0 or 1.
                int count = (int) amount + (level.random.nextDouble() < amount - (int) amount ? 1 : 0);
                if (count > 0) insertOutput(output.stack().copyWithCount(count));
            }
        }
        // The fluid output was already simulated in canOutput, so this fill is expected to take
        // all of it.
        recipe.fluidOutput().ifPresent(fluid -> outputTank.fill(fluid.copy(), IFluidHandler.FluidAction.EXECUTE));
    }

    /**
     * наносит урон инструменту в слоте; сломавшийся уходит из стека
     */
    protected void wearTool(int slot, int amount) {
        // Works on a copy and writes it back with setStackInSlot, so the slot's change callback
        // fires and the caches reset.
        ItemStack tool = items.getStackInSlot(slot).copy();
        if (!tool.isDamageableItem()) return;
        int damage = tool.getDamageValue() + amount;
        // Example: max damage 100, damage 95 and wear 10 gives 105, so one tool breaks; if the
        // slot held two, the survivor starts at damage 0.
        if (damage >= tool.getMaxDamage()) {
            tool.shrink(1);
            if (!tool.isEmpty()) tool.setDamageValue(0);
        } else {
            tool.setDamageValue(damage);
        }
        items.setStackInSlot(slot, tool);
    }

    protected void insertOutput(ItemStack stack) {
        while (!stack.isEmpty()) {
            // The result is split into max-stack pieces, and each piece fills output slots in
            // order until it is placed.
            ItemStack part = stack.split(stack.getMaxStackSize());
            for (int slot = type.inputSlots(); slot < type.slots() && !part.isEmpty(); slot++) {
                part = items.insertItem(slot, part, false);
            }
        }
    }

    protected void setActive(boolean active) {
        BlockState state = getBlockState();
        // The block state is only written when ACTIVE really changes, avoiding a block update on
        // every tick.
        if (state.getValue(MachineBlock.ACTIVE) != active && level != null) {
            level.setBlock(worldPosition, state.setValue(MachineBlock.ACTIVE, active), Block.UPDATE_ALL);
        }
    }

    /**
     * шлёт клиенту изменившиеся тэнки не чаще раза в 10 тиков
     */
    protected void syncFluids() {
        // Sends at most once per 10 game ticks and only when a tank changed since the last send.
        if (!fluidsDirty || level == null || level.getGameTime() % 10 != 0) return;
        fluidsDirty = false;
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    /**
     * выбрасывает в мир содержимое слотов предметов и апгрейдов
     */
    public void dropContents() {
        if (level == null) return;
        for (ItemStackHandler handler : List.of(items, upgrades)) {
            for (int i = 0; i < handler.getSlots(); i++) {
                Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(),
                        handler.getStackInSlot(i));
            }
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Energy rate and maxProgress are not saved; both are rebuilt on the next tick.
        tag.put("items", items.serializeNBT(registries));
        tag.put("upgrades", upgrades.serializeNBT(registries));
        tag.put("energy", energy.serializeNBT(registries));
        saveTanks(tag, registries);
        tag.putInt("progress", progress);
        tag.putInt("sides", sides.mask());
    }

    private void saveTanks(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag inputs = new ListTag();
        for (FluidTank tank : inputTanks) inputs.add(tank.writeToNBT(registries, new CompoundTag()));
        tag.put("input_tanks", inputs);
        tag.put("output_tank", outputTank.writeToNBT(registries, new CompoundTag()));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("items")) {
            // Size убираем, чтобы число слотов оставалось таким, как задано типом машины
            CompoundTag items = tag.getCompound("items").copy();
            items.remove("Size");
            this.items.deserializeNBT(registries, items);
        }
        if (tag.contains("upgrades")) {
            upgrades.deserializeNBT(registries, tag.getCompound("upgrades"));
            // Upgrades are applied before energy and tanks are read below, so their raised
            // capacities are already set.
            applyUpgrades();
        }
        if (tag.contains("energy")) energy.deserializeNBT(registries, tag.get("energy"));
        // An absent or shorter list yields empty compounds for the missing indices, so those tanks
        // load as empty.
        ListTag inputs = tag.getList("input_tanks", Tag.TAG_COMPOUND);
        for (int i = 0; i < inputTanks.size(); i++) inputTanks.get(i).readFromNBT(registries, inputs.getCompound(i));
        outputTank.readFromNBT(registries, tag.getCompound("output_tank"));
        progress = tag.getInt("progress");
        if (tag.contains("sides")) sides.setMask(tag.getInt("sides"));
        // Loaded contents may differ from what the caches describe, so both are reset.
        recipeDirty = true;
        fitsChecked = null;
    }

    // client sync - здесь только тэнки, остальное всё равно идёт в ContainerData

    @Override
    public void setChanged() {
        // Only tells the level that this block's chunk needs saving.
        if (level != null) level.blockEntityChanged(worldPosition);
    }

    /**
     * Only the tanks go into the update tag; other GUI values reach the client through
     * ContainerData.
     */
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveTanks(tag, registries);
        return tag;
    }

    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag, so it also carries tanks only.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public Component getDisplayName() {
        // The key is built from the type id, e.g. an id foo:press gives "block.foo.press".
        return Component.translatable("block." + type.id().getNamespace() + "." + type.id().getPath());
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // The menu receives the same data instance, so it reads the live values from get.
        return new MachineMenu(type, containerId, inventory, this, data);
    }
}
