/*
 * Carries edits from the client editor back to the server and applies them to a block. handle runs
 * on the main thread and silently drops the packet if any check fails: the sender and two player
 * checks, the distance limit, the position check, the block type, and the block entity type. A
 * packet that passes has its text capped, has the three state properties written if they changed,
 * and then has its text stored on whatever block entity exists after that write.
 */
package com.obvetor.bettercommandblock.network;

import com.obvetor.bettercommandblock.block.BetterCommandBlock;
import com.obvetor.bettercommandblock.block.ExecutionMode;
import com.obvetor.bettercommandblock.block.entity.BetterCommandBlockBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkEvent;

public class SaveEditorPacketC2S {
    private static final int MAX_COMMANDS_TEXT_LENGTH = 32767;
    /**
     * 64 times 64 gives 4096, compared directly with the value from the distance call, so no
     * square root is needed.
     */
    private static final double MAX_EDIT_DISTANCE_SQUARED = 64.0 * 64.0;
    private final BlockPos blockPos;
    private final String commandsText;
    private final boolean alwaysActive;
    private final boolean conditional;
    private final ExecutionMode executionMode;

    public SaveEditorPacketC2S(BlockPos blockPos, String commandsText, boolean alwaysActive, boolean conditional,
            ExecutionMode executionMode) {
        this.blockPos = blockPos;
        this.commandsText = commandsText;
        this.alwaysActive = alwaysActive;
        this.conditional = conditional;
        this.executionMode = executionMode;
    }

    public static void encode(SaveEditorPacketC2S packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.blockPos);
        buffer.m_130072_(packet.commandsText, MAX_COMMANDS_TEXT_LENGTH);
        buffer.writeBoolean(packet.alwaysActive);
        buffer.writeBoolean(packet.conditional);
        buffer.m_130068_(packet.executionMode);
    }

    public static SaveEditorPacketC2S decode(FriendlyByteBuf buffer) {
        return new SaveEditorPacketC2S(
                buffer.m_130135_(),
                buffer.m_130136_(MAX_COMMANDS_TEXT_LENGTH),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.m_130066_(ExecutionMode.class));
    }

    public static void handle(SaveEditorPacketC2S packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A null sender means the packet did not come from a player; both further checks must
            // also pass or nothing changes.
            if (player == null || !player.m_7500_() || !player.m_36337_()) {
                return;
            }

            // Adding 0.5 to each coordinate measures to the block's centre rather than its corner.
            if (player.m_20275_(packet.blockPos.m_123341_() + 0.5D, packet.blockPos.m_123342_() + 0.5D,
                    packet.blockPos.m_123343_() + 0.5D) > MAX_EDIT_DISTANCE_SQUARED) {
                return;
            }

            Level level = player.m_9236_();
            if (!level.m_46749_(packet.blockPos)) {
                return;
            }

            BlockState currentState = level.m_8055_(packet.blockPos);
            if (!(currentState.m_60734_() instanceof BetterCommandBlock)) {
                return;
            }

            BlockEntity blockEntity = level.m_7702_(packet.blockPos);
            if (!(blockEntity instanceof BetterCommandBlockBlockEntity)) {
                return;
            }

            String safeCommands = packet.commandsText;
            // A second cap after decoding: for example, a 40000-character string would keep only
            // its first 32767 characters.
            if (safeCommands.length() > MAX_COMMANDS_TEXT_LENGTH) {
                safeCommands = safeCommands.substring(0, MAX_COMMANDS_TEXT_LENGTH);
            }

            // Each call yields a new state, and starting from currentState keeps every other
            // property at its present value.
            BlockState updatedState = currentState.m_61124_(BetterCommandBlock.ALWAYS_ACTIVE, packet.alwaysActive);
            updatedState = updatedState.m_61124_(BetterCommandBlock.CONDITIONAL, packet.conditional);
            updatedState = updatedState.m_61124_(BetterCommandBlock.EXECUTION_MODE, packet.executionMode);
            // Skipping an unchanged state avoids rewriting the block when only the text was
            // edited.
            if (!updatedState.equals(currentState)) {
                level.m_7731_(packet.blockPos, updatedState, 3);
            }

            // The block entity may have been replaced by the state change above
            blockEntity = level.m_7702_(packet.blockPos);
            // If the entity is no longer of this type after the write, the text is not stored and
            // no update is sent.
            if (blockEntity instanceof BetterCommandBlockBlockEntity betterCommandBlockEntity) {
                betterCommandBlockEntity.setCommandsText(safeCommands);
                // Runs after every accepted save, even one that changes only the text.
                betterCommandBlockEntity.resetTriggerState();
                betterCommandBlockEntity.m_6596_();
                // currentState is passed as the old state even when the block was rewritten;
                // updatedState equals it when nothing changed.
                level.m_7260_(packet.blockPos, currentState, updatedState, 3);
            }
        });
        context.setPacketHandled(true);
    }
}
