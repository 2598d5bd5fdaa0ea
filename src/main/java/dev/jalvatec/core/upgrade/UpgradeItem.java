/*
 * Provides an upgrade item that holds one kind and tier with fixed effect values, which
 * `MachineUpgrades` reads through `kind`, `value` and `value2`. When used on a machine block, the
 * server places a single copy into the first empty upgrade slot that accepts it, takes one from
 * the held stack and reports the outcome in the action bar. The tooltip shows the values formatted
 * according to kind.
 */
package dev.jalvatec.core.upgrade;

import dev.jalvatec.core.machine.MachineBlockEntity;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;

/**
 * A JET Lab Core upgrade: one tier of one {@link UpgradeKind}, with its effect values baked in.
 * Using it on a machine slots it into the first compatible empty upgrade slot.
 */
public class UpgradeItem extends Item {
    /**
     * Uses root-locale integer formatting with grouping, so a capacity of 1e5 shows as "100,000"
     * whatever the player's locale.
     */
    private static final NumberFormat NUMBERS = NumberFormat.getIntegerInstance(Locale.ROOT);

    private final UpgradeKind kind;
    private final int tier;
    private final double value;
    private final double value2;

    public UpgradeItem(UpgradeKind kind, int tier, double value, double value2, Properties properties) {
        super(properties.stacksTo(16));
        this.kind = kind;
        this.tier = tier;
        this.value = value;
        this.value2 = value2;
    }

    public UpgradeKind kind() {
        return kind;
    }

    public int tier() {
        return tier;
    }

    /** Primary effect value: multiplier or capacity. */
    public double value() {
        return value;
    }

    /** Secondary value: the second luck multiplier; 1.0 for the other kinds. */
    public double value2() {
        return value2;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Clicks on anything other than a machine fall back to the default item behaviour.
        if (!(context.getLevel().getBlockEntity(context.getClickedPos())
                instanceof MachineBlockEntity machine)) {
            return super.useOn(context);
        }
        Player player = context.getPlayer();
        // The client reports success without touching the inventory; only the server installs the
        // upgrade.
        if (context.getLevel().isClientSide || player == null) {
            return InteractionResult.SUCCESS;
        }
        ItemStack held = context.getItemInHand();
        var upgrades = machine.upgrades();
        for (int i = 0; i < upgrades.getSlots(); i++) {
            if (upgrades.getStackInSlot(i).isEmpty() && upgrades.isItemValid(i, held)) {
                // The name is read before `consume`, because consuming the last item empties
                // `held` and its name would be lost.
                Component name = held.getHoverName();
                upgrades.setStackInSlot(i, held.copyWithCount(1));
                // `consume` with a player leaves the stack unchanged for players with infinite
                // materials, such as creative mode.
                held.consume(1, player);
                player.displayClientMessage(
                        Component.translatable("message.jalvatec_core.upgrade.installed", name)
                                .withStyle(ChatFormatting.GREEN), true);
                return InteractionResult.CONSUME;
            }
        }
        player.displayClientMessage(Component.translatable("message.jalvatec_core.upgrade.no_slot")
                .withStyle(ChatFormatting.RED), true);
        // Returns `CONSUME` even when every slot is full or rejects the item, so the click still
        // counts as handled.
        return InteractionResult.CONSUME;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        // The key suffix is the kind's item prefix, and the values are passed as translation
        // arguments.
        String key = "tooltip.jalvatec_core." + kind.itemPrefix();
        Component line = switch (kind) {
            case SPEED, OUTPUT_MULTIPLIER -> Component.translatable(key, format(value) + "x");
            case LUCK -> Component.translatable(key, format(value) + "x", format(value2) + "x");
            // The capacity is cast to long first, so any fractional part is dropped before
            // formatting.
            case ENERGY_STORAGE, FLUID_TANK -> Component.translatable(key, NUMBERS.format((long) value));
        };
        tooltip.add(line.copy().withStyle(ChatFormatting.GRAY));
    }

    /** Formats whole numbers without a trailing ".0", so multipliers read "2x" or "1.5x". */
    private static String format(double v) {
        // 2.0 equals `rint(2.0)` and prints "2", while 1.5 does not and prints "1.5".
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
