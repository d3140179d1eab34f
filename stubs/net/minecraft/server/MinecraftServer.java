// Stand-in for Minecraft 1.20.1's MinecraftServer: its commands and its own command source.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer {
    private final Commands commands = new Commands();

    public Commands m_129892_() { return commands; }
    /**
     * Null level here; the game's source uses the overworld.
     */
    public CommandSourceStack m_129893_() { return new CommandSourceStack("Server", 4, null, Vec3.f_82478_); }
}
