// Stand-in for Minecraft 1.20.1's Commands: the server's dispatcher, with `say <message>`.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register("say", context -> {
            String[] words = context.getInput().split(" ", 2);
            if (words.length < 2) {
                throw new CommandSyntaxException("Expected a message: " + context.getInput());
            }
            System.out.println("[" + context.getSource().m_81368_() + "] " + words[1]);
            return 1;
        });
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    /** Runs one command, without its leading slash; one that does not parse or run returns 0. */
    public int m_230957_(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(dispatcher.parse(input, source));
        } catch (CommandSyntaxException exception) {
            // The game reports the error to the source; here it is lost.
            return 0;
        }
    }
}
