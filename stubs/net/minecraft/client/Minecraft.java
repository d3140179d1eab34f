// Stand-in for Minecraft 1.20.1's Minecraft client: the local player, the shown screen and the font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;
    public final Font f_91062_ = new Font();
    public LocalPlayer f_91074_;
    public Screen f_91080_;

    public Minecraft() { instance = this; }
    public static Minecraft m_91087_() { return instance; }
    /** Work handed to the client thread runs at once: this stand-in has one thread. */
    public void execute(Runnable task) { task.run(); }

    /** Shows the screen at the GUI size of the default 854 x 480 window at GUI scale 2. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, 427, 240);
        }
    }
}
