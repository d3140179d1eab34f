// Stand-in for Brigadier's CommandDispatcher: commands by their first word, run on the whole input,
// and suggestions of command names for that first word.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final Map<String, Command<S>> commands = new TreeMap<>();

    /** Stand-in for registering a literal: the command is named by its first word. */
    public void register(String name, Command<S> command) { commands.put(name, command); }
    public ParseResults<S> parse(String command, S source) { return parse(new StringReader(command), source); }
    public ParseResults<S> parse(StringReader command, S source) { return new ParseResults<>(source, command.getString(), command.getCursor()); }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        String input = parse.input().substring(parse.start());
        // Only the first word is looked up; Brigadier also parses the arguments.
        Command<S> command = commands.get(input.split(" ", 2)[0]);
        if (command == null) {
            throw new CommandSyntaxException("Unknown command: " + input);
        }
        return command.run(new CommandContext<>(parse.source(), input));
    }

    /** The command names that start with the word before the cursor, while the cursor is in the first word. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse, int cursor) {
        String word = parse.input().substring(parse.start(), cursor);
        StringRange range = new StringRange(parse.start(), cursor);
        // Past the first word, no suggestions, unlike Brigadier.
        List<Suggestion> names = word.contains(" ") ? List.of() : commands.keySet().stream()
                .filter(name -> name.startsWith(word.toLowerCase()))
                .map(name -> new Suggestion(range, name))
                .toList();
        return CompletableFuture.completedFuture(new Suggestions(range, names));
    }
}
