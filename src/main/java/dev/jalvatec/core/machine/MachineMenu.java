/*
 * Builds the container for a machine screen, adding slots in a fixed order: machine inputs,
 * outputs and upgrades, then 27 main inventory slots and 9 hotbar slots. The start of the upgrade
 * range and of the inventory range are recorded for shift-clicks. Machine state reaches the client
 * through synced data slots, with 32-bit values split across two 16-bit slots. Screen button
 * clicks go either to the machine's side configuration or to tank interaction with the carried
 * fluid container. client() rebuilds the menu from a block position and an empty data array that
 * syncing then fills.
 */
package dev.jalvatec.core.machine;

import dev.jalvatec.core.upgrade.UpgradeItem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidActionResult;
import net.neoforged.neoforge.fluids.FluidUtil;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.SlotItemHandler;

/** Machine container: input, output and upgrade slots, then the player inventory. */
public class MachineMenu extends AbstractContainerMenu {

    private final MachineBlockEntity machine;
    /**
     * Backs the accessors below: energy in slots 0-1, max energy in 2-3, progress in 4, max
     * progress in 5, the side mask in 6 and the energy rate in 7-8.
     */
    private final ContainerData data;
    private final ContainerLevelAccess access;
    private final int upgradeStart;
    private final int inventoryStart;
    /** Whether the player inventory slots are active. */
    public boolean inventoryVisible = true;

    public MachineMenu(MachineType type, int id, Inventory inventory, MachineBlockEntity machine, ContainerData data) {
        super(type.menuType(), id);
        this.machine = machine;
        this.data = data;
        // stillValid uses this to check the player against this position and block.
        this.access = ContainerLevelAccess.create(machine.getLevel(), machine.getBlockPos());
        MachineLayout layout = type.layout();

        for (int i = 0; i < type.inputSlots(); i++) {
            addSlot(new SlotItemHandler(machine.items(), i, layout.inputX()[i] + 1, layout.inputY()[i] + 1));
        }
        for (int i = 0; i < type.outputSlots(); i++) {
            // Outputs follow the inputs in the same item handler, so output i is handler slot
            // inputSlots + i.
            addSlot(new SlotItemHandler(machine.items(), type.inputSlots() + i,
                    layout.outputX()[i] + 1, layout.outputY()[i] + 1) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    // Players can take from outputs but never place into them, whether by hand or
                    // by shift-click.
                    return false;
                }
            });
        }
        // Recorded before the upgrade slots are added, so upgradeStart equals inventoryStart when
        // the type has no upgrade slots.
        upgradeStart = slots.size();
        // Upgrade slots sit in the upgrades panel column.
        for (int i = 0; i < type.upgradeSlots(); i++) {
            addSlot(new SlotItemHandler(machine.upgrades(), i,
                    MachineLayout.UPGRADES_X + 1, layout.upgradeY()[i] + 1));
        }
        inventoryStart = slots.size();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 form the main grid; the hotbar, indices 0 to 8, is
                // added last at y 152.
                addSlot(new InventorySlot(inventory, col + row * 9 + 9, 8 + col * 18, MachineLayout.INVENTORY_Y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new InventorySlot(inventory, col, 8 + col * 18, 152));
        }
        // Registers the data array so its values are sent to the client and kept up to date.
        addDataSlots(data);
    }

    /** Player inventory slots are only active while inventoryVisible is set. */
    private class InventorySlot extends Slot {
        InventorySlot(Inventory inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public boolean isActive() {
            // An inactive slot is neither drawn nor clickable, so hiding the inventory also blocks
            // interaction with it.
            return inventoryVisible;
        }
    }

    public static MachineMenu client(MachineType type, int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        BlockPos pos = buf.readBlockPos();
        // The position is read first from the opening buffer, and the block entity is looked up in
        // the client's level.
        MachineBlockEntity machine = (MachineBlockEntity) inventory.player.level().getBlockEntity(pos);
        return new MachineMenu(type, id, inventory, machine, new SimpleContainerData(MachineBlockEntity.DATA_COUNT));
    }

    public MachineMenu machineMenu() {
        return this;
    }

    public MachineBlockEntity machine() {
        return machine;
    }

    /** Values are packed from two 16-bit data slots (high, low). */
    public int energy() {
        // The low half is masked with 0xFFFF because a synced slot value can arrive sign-extended.
        // For example, high 1 and low 0x86A0 give 0x186A0, which is 100000.
        return data.get(1) << 16 | data.get(0) & 0xFFFF;
    }

    public int maxEnergy() {
        return data.get(3) << 16 | data.get(2) & 0xFFFF;
    }

    public int progress() {
        return data.get(4);
    }

    public int maxProgress() {
        return data.get(5);
    }

    public int sidesMask() {
        return data.get(6);
    }

    public int energyRate() {
        return data.get(8) << 16 | data.get(7) & 0xFFFF;
    }

    /** Button ids from this value on select a tank; lower ids go to the machine's side buttons. */
    public static final int BUTTON_TANK = 100;

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Ids below 100 are passed unchanged to the machine. 100 selects tank 0, 101 selects tank
        // 1, and so on.
        if (id >= BUTTON_TANK) clickTank(player, id - BUTTON_TANK);
        else machine.pressSideButton(id);
        return true;
    }

    /** Fills or empties the carried container against the clicked tank; the output tank can only be drawn from. */
    private void clickTank(Player player, int index) {
        List<FluidTank> inputs = machine.inputTanks();
        boolean input = index < inputs.size();
        // An index equal to the number of inputs means the output tank, but only when the machine
        // type has one. Any other index gives null, and the click is ignored.
        FluidTank tank = input ? inputs.get(index)
                : index == inputs.size() && machine.type().outputTank() > 0 ? machine.outputTank() : null;
        ItemStack carried = getCarried();
        if (tank == null || carried.isEmpty()) return;
        // Only a single item of the carried stack is used, so a stack of containers is handled one
        // per click.
        ItemStack one = carried.copyWithCount(1);
        boolean full = FluidUtil.getFluidContained(one).isPresent();
        // A filled container can only be emptied into an input tank; against the output it does
        // nothing.
        if (full && !input) return;
        FluidActionResult result = full
                ? FluidUtil.tryEmptyContainer(one, tank, Integer.MAX_VALUE, player, true)
                : FluidUtil.tryFillContainer(one, tank, Integer.MAX_VALUE, player, true);
        if (!result.isSuccess()) return;
        // A single carried item is replaced by the result. Otherwise the stack shrinks by one and
        // the result goes into the inventory, or is dropped when it does not fit.
        if (carried.getCount() == 1) setCarried(result.getResult());
        else {
            carried.shrink(1);
            if (!player.getInventory().add(result.getResult())) player.drop(result.getResult(), false);
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(access, player, machine.getBlockState().getBlock());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        boolean moved;
        // Machine slots move into the player inventory, trying the hotbar end first. From the
        // inventory, upgrade items go only to the upgrade slots when the type has any, with no
        // fallback to the inputs; everything else goes to the input slots.
        if (index < inventoryStart) {
            moved = moveItemStackTo(stack, inventoryStart, slots.size(), true);
        } else if (stack.getItem() instanceof UpgradeItem && upgradeStart < inventoryStart) {
            moved = moveItemStackTo(stack, upgradeStart, inventoryStart, false);
        } else {
            moved = moveItemStackTo(stack, 0, machine.type().inputSlots(), false);
        }
        // Returning EMPTY when nothing moved stops the shift-click from repeating; on success, the
        // copy taken before the move is returned.
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        slot.onTake(player, stack);
        return original;
    }
}
