/*
 * Checks what loading registers: the upgrade tiers with their values and stack sizes, the config
 * card, and, for the example infuser, a block, block item, block entity type, menu, recipe type
 * and serializer all registered under the one machine id.
 */
package dev.jalvatec.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.jalvatec.core.machine.ConfigCardItem;
import dev.jalvatec.core.machine.MachineBlock;
import dev.jalvatec.core.machine.MachineType;
import dev.jalvatec.core.recipe.MachineRecipeSerializer;
import dev.jalvatec.core.upgrade.UpgradeItem;
import dev.jalvatec.core.upgrade.UpgradeKind;
import dev.jalvatec.core.upgrade.Upgrades;
import dev.jalvatec.example.ExampleMod;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import org.junit.jupiter.api.Test;

class LoadTest {

    @Test
    void loadingRegistersEveryUpgradeTierAndTheConfigCard() {
        new Game();
        List<String> names = Upgrades.ALL.stream().map(item -> item.getId().getPath()).toList();
        // The names checked below end at tiers 5, 3, 3, 5 and 3, which add up to the 19 items
        // counted here.
        assertEquals(19, names.size());
        assertTrue(names.containsAll(List.of("speed_upgrade_5", "energy_storage_upgrade_3", "output_multiplier_upgrade_3",
                "luck_upgrade_5", "fluid_tank_upgrade_3")));
        List<Double> speeds = Upgrades.ALL.stream().map(h -> h.get())
                .filter(u -> u.kind() == UpgradeKind.SPEED).map(UpgradeItem::value).toList();
        // The comparison is order-sensitive, so the speed tiers must appear in Upgrades.ALL in
        // this order.
        assertEquals(List.of(3.0, 4.0, 5.0, 7.0, 9.0), speeds);
        UpgradeItem luck = (UpgradeItem) BuiltInRegistries.ITEM.get(JalvatecCore.id("luck_upgrade_4"));
        // Luck upgrades carry a second value; tier 4 has 5.0 and 3.0, and upgrades stack to 16
        // while the config card stays single.
        assertEquals(5.0, luck.value());
        assertEquals(3.0, luck.value2());
        assertEquals(16, new net.minecraft.world.item.ItemStack(luck).getMaxStackSize());
        assertInstanceOf(ConfigCardItem.class, BuiltInRegistries.ITEM.get(JalvatecCore.id("config_card")));
        assertEquals(1, new net.minecraft.world.item.ItemStack(Upgrades.CONFIG_CARD).getMaxStackSize());
    }

    @Test
    void machineRegistrarRegistersAndBindsAWholeFamily() {
        new Game();
        MachineType infuser = ExampleMod.infuser;
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("jalvatec_example", "infuser");
        assertEquals(id, infuser.id());
        assertTrue(MachineType.ALL.contains(infuser));
        MachineBlock block = assertInstanceOf(MachineBlock.class, BuiltInRegistries.BLOCK.get(id));
        // assertSame checks that the item's block is the very registered block, not just an equal
        // one.
        assertSame(block, ((BlockItem) BuiltInRegistries.ITEM.get(id)).getBlock());
        assertSame(infuser.blockEntityType(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id));
        assertSame(infuser.menuType(), BuiltInRegistries.MENU.get(id));
        assertSame(infuser.recipeType(), BuiltInRegistries.RECIPE_TYPE.get(id));
        assertInstanceOf(MachineRecipeSerializer.class, BuiltInRegistries.RECIPE_SERIALIZER.get(id));
        // The layout comes from slots(2, 2), so it places two input slots; the infuser gets 4
        // upgrade slots.
        assertNotNull(infuser.layout());
        assertEquals(2, infuser.layout().inputX().length);
        assertEquals(4, infuser.upgradeSlots());
    }
}
