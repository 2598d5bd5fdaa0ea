/*
 * Sets up a loaded game for the tests: constructing it runs the mod loader, creates a server level
 * over the loaded recipes and adds one player. The helpers act as that player would, by using an
 * item on a block, placing a machine, advancing ticks and reading the last chat message.
 */
package dev.jalvatec.core;

import dev.jalvatec.core.machine.MachineBlockEntity;
import dev.jalvatec.core.machine.MachineType;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.ModLoader;

/** The stand-in game as a player meets it: the loaded mods, a fresh level and a player acting in it. */
public final class Game {
    public final ServerLevel level;
    public final ServerPlayer player;

    public Game() {
        ModLoader.load();
        level = new ServerLevel(ModLoader.RECIPES);
        player = new ServerPlayer(level, "Alex");
        level.addNewPlayer(player);
    }

    public static ItemStack item(String id, int count) {
        return new ItemStack(BuiltInRegistries.ITEM.get(net.minecraft.resources.ResourceLocation.parse(id)), count);
    }

    /** The player uses the stack on the top face of the block at pos. */
    public InteractionResult use(ItemStack held, BlockPos pos) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        // The hit is always on the top face, so a held block item lands on the block above pos.
        return player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, new BlockHitResult(pos, Direction.UP));
    }

    /** Places the machine's block item on top of the block below pos. */
    public MachineBlockEntity place(MachineType type, BlockPos pos) {
        // Using the item on the block below pos puts the new block at pos, whose block entity is
        // then read; the result is null when nothing was placed there.
        use(new ItemStack(BuiltInRegistries.ITEM.get(type.id())), new BlockPos(pos.getX(), pos.getY() - 1, pos.getZ()));
        return (MachineBlockEntity) level.getBlockEntity(pos);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) level.tick();
    }

    public String lastMessage() {
        return player.messages.getLast().getString();
    }
}
