/*
 * Opens the editor screen on the client, building a BetterCommandBlockScreen from the position,
 * command text, power, condition and mode carried by an OpenEditorPacketS2C.
 */
package com.obvetor.bettercommandblock.client;

import com.obvetor.bettercommandblock.network.OpenEditorPacketS2C;

import net.minecraft.client.Minecraft;

public final class ClientPacketHandlers {
    private ClientPacketHandlers() {
    }

    public static void openEditor(final OpenEditorPacketS2C packet) {
        final Minecraft minecraft = Minecraft.m_91087_();
        minecraft.m_91152_(new BetterCommandBlockScreen(
                packet.blockPos(),
                packet.commandsText(),
                packet.alwaysActive(),
                packet.conditional(),
                packet.executionMode()));
    }
}
