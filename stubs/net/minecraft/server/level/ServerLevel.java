// Stand-in for Minecraft 1.20.1's ServerLevel: a level of a server, ticked by the host.
package net.minecraft.server.level;

import java.util.function.BooleanSupplier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public void m_8793_(BooleanSupplier hasTimeLeft) { m_46463_(); }
}
