/*
 * Sets up one Forge simple channel for the mod, registers two packet types on it, and offers
 * helpers to send to one player or to the server. register takes message IDs from a counter, so
 * the order of its calls fixes the wire IDs. sendOpenEditor copies a block entity's command text
 * and three block state properties into an open-editor packet for a single player.
 */
package com.obvetor.bettercommandblock.network;

import com.obvetor.bettercommandblock.block.BetterCommandBlock;
import com.obvetor.bettercommandblock.block.entity.BetterCommandBlockBlockEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both acceptance checks compare against PROTOCOL_VERSION exactly, so either side refuses a
     * peer that reports any other version string.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("bettercommandblock", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version));
    /**
     * Incremented once per registerMessage call: with the present order the open packet gets 0 and
     * the save packet 1, and client and server must register in that same order.
     */
    private static int messageId;

    private NetworkHandler() {
    }

    public static void register() {
        CHANNEL.registerMessage(messageId++, OpenEditorPacketS2C.class, OpenEditorPacketS2C::encode, OpenEditorPacketS2C::decode, OpenEditorPacketS2C::handle);
        CHANNEL.registerMessage(messageId++, SaveEditorPacketC2S.class, SaveEditorPacketC2S::encode, SaveEditorPacketC2S::decode, SaveEditorPacketC2S::handle);
    }

    public static void sendToPlayer(ServerPlayer player, Object packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendToServer(Object packet) {
        CHANNEL.sendToServer(packet);
    }

    /**
     * Values are read at call time, so the editor shows whatever the entity and state hold at that
     * moment.
     */
    public static void sendOpenEditor(ServerPlayer player, BetterCommandBlockBlockEntity blockEntity, BlockState state) {
        sendToPlayer(player, new OpenEditorPacketS2C(
                blockEntity.m_58899_(),
                blockEntity.getCommandsText(),
                state.m_61143_(BetterCommandBlock.ALWAYS_ACTIVE),
                state.m_61143_(BetterCommandBlock.CONDITIONAL),
                state.m_61143_(BetterCommandBlock.EXECUTION_MODE)));
    }
}
