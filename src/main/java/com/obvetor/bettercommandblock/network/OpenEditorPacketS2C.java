/*
 * Carries a block position, command text, two flags and an execution mode from server to client so
 * the client can open an editor. encode and decode must handle the fields in the same order and
 * with the same 32767 limit on the text. handle passes the work to the main thread and runs the
 * client-side opener only on a client dist.
 */
package com.obvetor.bettercommandblock.network;

import com.obvetor.bettercommandblock.block.ExecutionMode;
import com.obvetor.bettercommandblock.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class OpenEditorPacketS2C {
    private final BlockPos blockPos;
    private final String commandsText;
    private final boolean alwaysActive;
    private final boolean conditional;
    private final ExecutionMode executionMode;

    public OpenEditorPacketS2C(BlockPos blockPos, String commandsText, boolean alwaysActive, boolean conditional,
            ExecutionMode executionMode) {
        this.blockPos = blockPos;
        this.commandsText = commandsText;
        this.alwaysActive = alwaysActive;
        this.conditional = conditional;
        this.executionMode = executionMode;
    }

    public static void encode(OpenEditorPacketS2C packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.blockPos);
        buffer.m_130072_(packet.commandsText, 32767);
        buffer.writeBoolean(packet.alwaysActive);
        buffer.writeBoolean(packet.conditional);
        buffer.m_130068_(packet.executionMode);
    }

    /**
     * Reads in exactly the order encode writes; swapping any two reads would shift every later
     * field.
     */
    public static OpenEditorPacketS2C decode(FriendlyByteBuf buffer) {
        return new OpenEditorPacketS2C(
                buffer.m_130135_(),
                buffer.m_130136_(32767),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.m_130066_(ExecutionMode.class));
    }

    public static void handle(OpenEditorPacketS2C packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork moves the work off the network thread onto the main thread, and the nested
        // supplier keeps ClientPacketHandlers from loading when this runs on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientPacketHandlers.openEditor(packet)));
        // Marked handled right away, before the queued work has run.
        context.setPacketHandled(true);
    }

    public BlockPos blockPos() {
        return blockPos;
    }

    public String commandsText() {
        return commandsText;
    }

    public boolean alwaysActive() {
        return alwaysActive;
    }

    public boolean conditional() {
        return conditional;
    }

    public ExecutionMode executionMode() {
        return executionMode;
    }
}
