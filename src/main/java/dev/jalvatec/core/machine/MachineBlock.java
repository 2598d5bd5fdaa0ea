/*
 * Defines the world block of a machine type with two state properties, horizontal facing and the
 * ACTIVE flag, and hands block-entity creation and ticking to the MachineType it was built for.
 * Right-clicks split three ways: upgrade and config card items go to their own use, other items
 * fall through to the default handling, and an empty hand opens the machine's menu on the server.
 * Breaking or replacing the block drops the machine's contents before the block entity goes away.
 */
package dev.jalvatec.core.machine;

import dev.jalvatec.core.upgrade.UpgradeItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/** The block of a machine type: faces the player who placed it and is ACTIVE while it works. */
public class MachineBlock extends Block implements EntityBlock {

    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    /**
     * Supplies the factory and the block entity type, so one MachineBlock class serves every
     * machine type.
     */
    private final MachineType type;

    public MachineBlock(MachineType type, Properties properties) {
        super(properties);
        this.type = type;
        // New states start facing north and idle; getStateForPlacement then sets the real facing.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ACTIVE);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The player's horizontal direction reversed, so the front faces whoever placed it: a
        // player looking east gets a machine facing west.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Creation goes through the type's factory, passing the type so the new block entity is
        // tied to this block's machine type.
        return type.factory().create(type, pos, state);
    }

    /**
     * The type check also guards the cast to MachineBlockEntity: a ticker is only handed out for
     * this type's own block entity type.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Machines only work on the server; the client is kept up to date by the menu and the update tag.
        return level.isClientSide || blockEntityType != type.blockEntityType() ? null
                : (lvl, pos, st, machine) -> ((MachineBlockEntity) machine).serverTick();
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // Upgrades and the config card install or paste through their own useOn; any other item opens the menu.
        return stack.getItem() instanceof UpgradeItem || stack.getItem() instanceof ConfigCardItem
                ? ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION
                : super.useItemOn(stack, state, level, pos, player, hand, hitResult);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The block position travels with the menu, so MachineMenu.client finds the machine on the client.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof MachineBlockEntity machine) {
            player.openMenu(machine, pos);
        }
        // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
        // server, so both sides stop further handling of the click.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A state change of the same block (ACTIVE, FACING) keeps the machine; only a different block drops it.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof MachineBlockEntity machine) {
            machine.dropContents();
        }
        // Must run after dropContents: the base onRemove removes the block entity when the block
        // changes, and the contents would be lost with it.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
