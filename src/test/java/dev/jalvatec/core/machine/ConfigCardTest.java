/*
 * setup places two infusers, A and B, and gives A a custom side mask and two upgrades; B gets a
 * luck upgrade. It then sneak-uses a config card on A to copy A's configuration. The tests paste
 * the card onto B and check the side mask, where the upgrades come from and go, and the messages.
 * They also cover clearing the card, a machine of another type, missing upgrades, creative mode,
 * and how sneaking decides between the card, the menu and a pass.
 */
package dev.jalvatec.core.machine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.jalvatec.core.Game;
import dev.jalvatec.core.JalvatecCore;
import dev.jalvatec.core.upgrade.Upgrades;
import dev.jalvatec.example.ExampleMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

/** Copying a machine's configuration onto a card and pasting it onto another machine. */
class ConfigCardTest {
    static final BlockPos A = new BlockPos(0, 1, 0), B = new BlockPos(2, 1, 0);

    static ItemStack up(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(JalvatecCore.id(id)));
    }

    static Game setup() {
        Game g = new Game();
        MachineBlockEntity a = g.place(ExampleMod.infuser, A);
        // A custom mask that B is later expected to match exactly.
        a.applySides(0x1ABC);
        a.upgrades().setStackInSlot(0, up("speed_upgrade_1"));
        a.upgrades().setStackInSlot(2, up("output_multiplier_upgrade_1"));
        g.place(ExampleMod.infuser, B).upgrades().setStackInSlot(1, up("luck_upgrade_1"));
        g.player.setShiftKeyDown(true);
        // Sneak-use copies. Shift is released afterwards so later uses paste.
        g.use(new ItemStack(Upgrades.CONFIG_CARD), A);
        g.player.setShiftKeyDown(false);
        return g;
    }

    static String tip(ItemStack s) {
        return s.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream()
                .map(Component::getString).toList().toString();
    }

    @Test
    void copyPasteAndClear() {
        Game g = setup();
        assertEquals("Configuration copied", g.lastMessage());
        ItemStack card = g.player.getItemInHand(InteractionHand.MAIN_HAND);
        assertEquals("[Config Card, Sneak-use on a machine to copy its configuration, "
                + "Use on a machine of the same kind to paste it, Stored: Infuser]", tip(card));
        var inv = g.player.getInventory();
        inv.setItem(5, up("speed_upgrade_1"));
        inv.setItem(6, up("output_multiplier_upgrade_1"));
        // Pasting takes the two upgrades from inventory slots 5 and 6 and puts them into B's
        // upgrade slots 0 and 1, even though A had them in slots 0 and 2. B's luck upgrade is
        // handed back to inventory slot 1.
        assertEquals(InteractionResult.CONSUME, g.use(card, B));
        assertEquals("Configuration pasted", g.lastMessage());
        MachineBlockEntity b = (MachineBlockEntity) g.level.getBlockEntity(B);
        assertEquals(0x1ABC, b.sides().mask());
        assertEquals(up("speed_upgrade_1").getItem(), b.upgrades().getStackInSlot(0).getItem());
        assertEquals(up("output_multiplier_upgrade_1").getItem(), b.upgrades().getStackInSlot(1).getItem());
        assertTrue(b.upgrades().getStackInSlot(2).isEmpty());
        assertTrue(inv.getItem(5).isEmpty() && inv.getItem(6).isEmpty());
        assertEquals(up("luck_upgrade_1").getItem(), inv.getItem(1).getItem());
        // Using the card in the air without sneaking does nothing. Sneaking clears it, and the
        // tooltip drops the "Stored" line, leaving 3 lines.
        assertEquals(InteractionResult.PASS, g.player.gameMode.useItem(g.player, g.level, card, InteractionHand.MAIN_HAND));
        g.player.setShiftKeyDown(true);
        assertEquals(InteractionResult.SUCCESS, g.player.gameMode.useItem(g.player, g.level, card, InteractionHand.MAIN_HAND));
        assertEquals("Card cleared", g.lastMessage());
        assertEquals(3, card.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).size());
        g.player.setShiftKeyDown(false);
        g.use(card, B);
        assertEquals("This card is empty", g.lastMessage());
    }

    @Test
    void pasteBranches() {
        Game g = setup();
        ItemStack card = g.player.getItemInHand(InteractionHand.MAIN_HAND);
        BlockPos f = new BlockPos(4, 1, 0);
        g.place(ExampleMod.furnace, f);
        // A card copied from an infuser is refused on a furnace and names the type it holds.
        g.use(card, f);
        assertEquals("This card is configured for: Infuser", g.lastMessage());
        var inv = g.player.getInventory();
        inv.setItem(5, up("speed_upgrade_1"));
        g.use(card, B);
        // Only the speed upgrade is available, so the paste still happens, consumes it and reports
        // the one missing upgrade.
        assertEquals("Configuration pasted; 1 upgrades missing", g.lastMessage());
        assertTrue(inv.getItem(5).isEmpty());
        g.player.getAbilities().instabuild = true;
        inv.setItem(5, up("speed_upgrade_1"));
        // In creative mode the paste neither consumes the inventory copy nor hands back A's old
        // upgrades, so inventory slot 2 stays empty.
        g.use(card, A);
        assertEquals("Configuration pasted", g.lastMessage());
        MachineBlockEntity a = (MachineBlockEntity) g.level.getBlockEntity(A);
        assertEquals(up("output_multiplier_upgrade_1").getItem(), a.upgrades().getStackInSlot(1).getItem());
        assertEquals(1, inv.getItem(5).getCount());
        assertTrue(inv.getItem(2).isEmpty());
        g.player.setShiftKeyDown(true);
        // Sneak-using an ordinary item on the machine passes and opens no menu; a normal use opens
        // MachineMenu.
        assertEquals(InteractionResult.PASS, g.use(Game.item("minecraft:raw_iron", 1), A));
        assertNull(g.player.containerMenu);
        g.player.setShiftKeyDown(false);
        g.use(Game.item("minecraft:raw_iron", 1), A);
        assertInstanceOf(MachineMenu.class, g.player.containerMenu);
    }
}
