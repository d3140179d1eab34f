// Stand-in for Minecraft 1.20.1's ClientPacketListener: the client's connection to its server
// player, with the command names that the server sent.
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    /** Stand-in only: the server player at the other end of this connection. */
    public final ServerPlayer serverPlayer;
    private final CommandDispatcher<SharedSuggestionProvider> commands = new CommandDispatcher<>();
    private final SharedSuggestionProvider suggestionsProvider = new SharedSuggestionProvider() { };

    /** Connects to the player and takes the server's command names, which the client only suggests. */
    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        CommandDispatcher<CommandSourceStack> server = serverPlayer.f_8924_.m_129892_().m_82094_();
        server.getCompletionSuggestions(server.parse("", null), 0).join().getList()
                .forEach(suggestion -> commands.register(suggestion.getText(), context -> 0));
    }

    public CommandDispatcher<SharedSuggestionProvider> m_105146_() { return commands; }
    public SharedSuggestionProvider m_105137_() { return suggestionsProvider; }
}
