// Stand-in for Minecraft 1.20.1's CommandSourceStack: who runs a command, where, and with which permission.
package net.minecraft.commands;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public record CommandSourceStack(String textName, int permission, ServerLevel level, Vec3 position)
        implements SharedSuggestionProvider {
    /** This stand-in sends no feedback to a source, so there is none to suppress. */
    public CommandSourceStack m_81324_() { return this; }
    public CommandSourceStack m_81325_(int permission) { return new CommandSourceStack(textName, permission, level, position); }
    public CommandSourceStack m_81327_(ServerLevel level) { return new CommandSourceStack(textName, permission, level, position); }
    public CommandSourceStack m_81348_(Vec3 position) { return new CommandSourceStack(textName, permission, level, position); }
    public String m_81368_() { return textName; }
    public boolean m_6761_(int level) { return permission >= level; }
    public Vec3 m_81371_() { return position; }
}
