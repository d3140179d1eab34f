// Stand-in for Minecraft 1.20.1's SharedSuggestionProvider: a source that commands are suggested for.
package net.minecraft.commands;

public interface SharedSuggestionProvider {
}
