/*
 * Implements a configuration card that copies a machine's side mask and installed upgrade ids into
 * the stack's custom data, then writes them onto another machine of the same block. useOn chooses
 * copy or paste depending on whether the player is sneaking, and a sneaking use() clears the card.
 * Paste first returns the target's current upgrades to the player, then refills the slots one item
 * per stored id from the player's inventory, counting the ids it cannot place. All changes happen
 * on the server; the client only reports success.
 */
package dev.jalvatec.core.machine;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Shift-right-click a machine to copy its configuration (side map + installed
 * upgrade ids). Right-click another machine of the same type to paste it back;
 * upgrade items are taken from the player's inventory when available.
 * Shift-right-click air to clear the card.
 */
public class ConfigCardItem extends Item {

    private static final String KEY = "tooltip.jalvatec_core.config_card.";
    private static final String MSG = "message.jalvatec_core.config_card.";

    public ConfigCardItem(Properties properties) {
        // Limited to one per stack, since the stored data applies to the whole stack.
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Clicks on anything other than a machine fall back to the normal item behaviour, so a
        // sneaking click there can still reach use() and clear the card.
        if (!(context.getLevel().getBlockEntity(context.getClickedPos()) instanceof MachineBlockEntity machine)) {
            return super.useOn(context);
        }
        Player player = context.getPlayer();
        // The client returns SUCCESS without acting; uses with no player are skipped.
        if (context.getLevel().isClientSide || player == null) return InteractionResult.SUCCESS;
        if (player.isSecondaryUseActive()) {
            copy(machine, context.getItemInHand(), player);
        } else {
            paste(machine, context.getItemInHand(), player);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!player.isSecondaryUseActive()) return InteractionResultHolder.pass(stack);
        if (!level.isClientSide) {
            // Removing the whole custom data component empties the card, so a later paste finds no
            // "machine" key and reports "empty".
            stack.remove(DataComponents.CUSTOM_DATA);
            message(player, "cleared", ChatFormatting.GREEN);
        }
        return InteractionResultHolder.success(stack);
    }

    private static void copy(MachineBlockEntity machine, ItemStack card, Player player) {
        CompoundTag tag = new CompoundTag();
        // Paste compares against the block registry id. "name" keeps only the translation key, so
        // that messages and the tooltip can show the stored machine.
        tag.putString("machine", BuiltInRegistries.BLOCK.getKey(machine.getBlockState().getBlock()).toString());
        tag.putString("name", machine.getBlockState().getBlock().getDescriptionId());
        tag.putInt("sides", machine.sides().mask());
        ListTag upgrades = new ListTag();
        // One id is stored for each non-empty slot, without a count, so a slot holding several
        // upgrades is recorded once.
        for (int i = 0; i < machine.upgrades().getSlots(); i++) {
            ItemStack upgrade = machine.upgrades().getStackInSlot(i);
            if (!upgrade.isEmpty()) upgrades.add(StringTag.valueOf(BuiltInRegistries.ITEM.getKey(upgrade.getItem()).toString()));
        }
        tag.put("upgrades", upgrades);
        CustomData.set(DataComponents.CUSTOM_DATA, card, tag);
        message(player, "copied", ChatFormatting.GREEN);
    }

    private static void paste(MachineBlockEntity machine, ItemStack card, Player player) {
        // A card with no data yields an empty tag, which fails the "machine" check below.
        CompoundTag tag = card.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (!tag.contains("machine")) { message(player, "empty", ChatFormatting.RED); return; }
        if (!tag.getString("machine").equals(BuiltInRegistries.BLOCK.getKey(machine.getBlockState().getBlock()).toString())) {
            player.displayClientMessage(Component.translatable(MSG + "different",
                    Component.translatable(tag.getString("name"))).withStyle(ChatFormatting.RED), true);
            return;
        }
        // Sides are applied before any upgrade handling, so they change even when some upgrades
        // turn out to be missing.
        machine.applySides(tag.getInt("sides"));
        ItemStackHandler slots = machine.upgrades();
        for (int i = 0; i < slots.getSlots(); i++) {
            ItemStack old = slots.getStackInSlot(i);
            if (!old.isEmpty()) {
                slots.setStackInSlot(i, ItemStack.EMPTY);
                // Removed upgrades go to the inventory, or are dropped at the player when it is
                // full. Players with infinite materials get nothing back, which matches take
                // giving them copies for free.
                if (!player.hasInfiniteMaterials() && !player.getInventory().add(old)) player.drop(old, false);
            }
        }
        int missing = 0;
        // Each id is resolved through the item registry. freeSlot runs before take, so no item
        // leaves the inventory unless a slot can hold it. Example: the stored ids are A, A, B, the
        // machine accepts all three, and the player carries one A and one B. The second A finds no
        // item, so missing becomes 1 and "pasted_missing" is shown with 1.
        for (var t : tag.getList("upgrades", Tag.TAG_STRING)) {
            ItemStack wanted = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(t.getAsString())));
            int slot = freeSlot(slots, wanted);
            ItemStack taken = slot < 0 ? ItemStack.EMPTY : take(player, wanted);
            if (taken.isEmpty()) { missing++; continue; }
            slots.setStackInSlot(slot, taken);
        }
        player.displayClientMessage(missing == 0
                ? Component.translatable(MSG + "pasted").withStyle(ChatFormatting.GREEN)
                : Component.translatable(MSG + "pasted_missing", missing).withStyle(ChatFormatting.YELLOW), true);
    }

    /**
     * Returns the first empty slot whose handler accepts the stack, or -1 when none does.
     */
    private static int freeSlot(ItemStackHandler slots, ItemStack stack) {
        for (int i = 0; i < slots.getSlots(); i++) {
            if (slots.getStackInSlot(i).isEmpty() && slots.isItemValid(i, stack)) return i;
        }
        return -1;
    }

    private static ItemStack take(Player player, ItemStack wanted) {
        // With infinite materials a fresh single item is made and the inventory is left untouched.
        if (player.hasInfiniteMaterials()) return wanted.copyWithCount(1);
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            // Components must match too, so the wanted stack, which is built with default
            // components, only matches inventory items whose components are the same. split takes
            // one item and shrinks the inventory stack in place.
            if (ItemStack.isSameItemSameComponents(stack, wanted)) return stack.split(1);
        }
        return ItemStack.EMPTY;
    }

    private static void message(Player player, String key, ChatFormatting color) {
        // Passing true shows the message on the action bar instead of in chat.
        player.displayClientMessage(Component.translatable(MSG + key).withStyle(color), true);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable(KEY + "copy").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable(KEY + "paste").withStyle(ChatFormatting.GRAY));
        // The stored-machine line appears only after a copy, showing the saved translation key's
        // name in gold.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        if (tag.contains("machine")) {
            tooltip.add(Component.translatable(KEY + "stored", Component.translatable(tag.getString("name")).withStyle(ChatFormatting.GOLD))
                    .withStyle(ChatFormatting.GRAY));
        }
    }
}
