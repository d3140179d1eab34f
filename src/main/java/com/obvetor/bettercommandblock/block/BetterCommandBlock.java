/*
 * Runs a configurable command block. Its block state holds four properties, and a
 * BetterCommandBlockBlockEntity at each position holds the command text and trigger memory. The
 * ticker passes each server tick to BetterCommandBlockBlockEntity.serverTick, which reads
 * ALWAYS_ACTIVE, CONDITIONAL and EXECUTION_MODE from the state. Interaction asks NetworkHandler to
 * open an editor for the player. The state is the shared configuration between the block and its
 * entity.
 */
package com.obvetor.bettercommandblock.block;

import com.obvetor.bettercommandblock.block.entity.BetterCommandBlockBlockEntity;
import com.obvetor.bettercommandblock.network.NetworkHandler;
import com.obvetor.bettercommandblock.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

public class BetterCommandBlock extends BaseEntityBlock implements EntityBlock {

    /**
     * The block entity reads both flags each tick: ALWAYS_ACTIVE runs commands without redstone,
     * and CONDITIONAL makes a failed line stop the lines after it.
     */
    public static final BooleanProperty ALWAYS_ACTIVE = BooleanProperty.m_61465_("always_active");
    public static final BooleanProperty CONDITIONAL = BooleanProperty.m_61465_("conditional");
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final EnumProperty<ExecutionMode> EXECUTION_MODE = EnumProperty.m_61587_("execution_mode", ExecutionMode.class);

    public BetterCommandBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every property registered in m_7926_ needs a value here; placement then changes only
        // FACING.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(ALWAYS_ACTIVE, false)
                .m_61124_(CONDITIONAL, false)
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(EXECUTION_MODE, ExecutionMode.IMPULSE));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BetterCommandBlockBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // While level.f_46443_ is set, no ticker is attached, so serverTick never runs on that
        // side.
        if (level.f_46443_) {
            return null;
        }

        // The ticker is tied to the registered BETTER_COMMAND_BLOCK type, so the lambda's entity
        // argument has the BetterCommandBlockBlockEntity type that serverTick takes.
        return m_152132_(blockEntityType, ModBlockEntities.BETTER_COMMAND_BLOCK.get(),
                (tickLevel, tickPos, tickState, tickEntity) -> BetterCommandBlockBlockEntity.serverTick(
                        tickLevel,
                        tickPos,
                        tickState,
                        tickEntity));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Players for whom m_7500_ is false get PASS, so this block does not handle their
        // interaction.
        if (!player.m_7500_()) {
            return InteractionResult.PASS;
        }

        // On the f_46443_ side it answers SUCCESS without opening anything; the editor is sent
        // only from the other side.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // Both checks must pass before the editor packet is sent; if either fails, nothing is sent
        // but CONSUME is still returned.
        if (player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof BetterCommandBlockBlockEntity blockEntity) {
            NetworkHandler.sendOpenEditor(serverPlayer, blockEntity, state);
        }

        return InteractionResult.CONSUME;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // All four properties must be listed here before the constructor and the state methods
        // below can set or read them.
        builder.m_61104_(ALWAYS_ACTIVE, CONDITIONAL, FACING, EXECUTION_MODE);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Starts from the default state, so ALWAYS_ACTIVE, CONDITIONAL and EXECUTION_MODE keep
        // their defaults and only FACING comes from the placement context.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Only FACING is remapped by the rotation; the other three properties carry over
        // unchanged.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is derived from the current FACING value alone.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }
}
