// Stand-in for Minecraft 1.21.1's Player; openMenu also plays the client's side of opening a menu.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public final List<Component> messages = new ArrayList<>();
    public AbstractContainerMenu containerMenu;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final String name;
    private int containerCounter;

    protected Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    public String getScoreboardName() { return name; }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    @Override
    public boolean hasInfiniteMaterials() { return abilities.instabuild; }

    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    /**
     * The off hand always holds nothing here, and setItemInHand ignores it, unlike Minecraft where
     * it is a real slot.
     */
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : ItemStack.EMPTY; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
    }

    /**
     * Only records the message and ignores actionBar; Minecraft sends it to the client.
     */
    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }

    /**
     * Spawns a copy at the block corner with no empty check; Minecraft throws the stack from eye
     * height and gives null when it is empty.
     */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        ItemEntity entity = new ItemEntity(level(), blockPosition().getX(), blockPosition().getY(), blockPosition().getZ(), stack.copy());
        level().addFreshEntity(entity);
        return entity;
    }

    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        // The id only counts up here, while Minecraft keeps it within 1 to 100, closes any open
        // menu first and returns empty for a null menu.
        AbstractContainerMenu menu = provider.createMenu(++containerCounter, inventory, this);
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        buf.writeBlockPos(pos);
        AbstractContainerMenu client = menu.getType().create(menu.containerId, inventory, buf);
        menu.setSynchronizer(new ContainerSynchronizer() {
            @Override
            public void sendCarriedChange(AbstractContainerMenu container, ItemStack stack) { client.setCarried(stack); }

            @Override
            public void sendDataChange(AbstractContainerMenu container, int id, int value) { client.setData(id, (short) value); }
        });
        containerMenu = menu;
        menu.broadcastChanges();
        Minecraft minecraft = Minecraft.getInstance();
        // Sets the client game mode and screen in-process, where Minecraft sends an open-screen
        // packet.
        minecraft.gameMode = new MultiPlayerGameMode((ServerPlayer) this);
        minecraft.setScreen(MenuScreens.create(client, inventory, provider.getDisplayName()));
        return OptionalInt.of(menu.containerId);
    }
}
