// Stand-in for Minecraft 1.20.1's GuiGraphics: fills and text drawn onto a java.awt image (no text shadows).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final Graphics2D graphics;

    public GuiGraphics(BufferedImage image) {
        graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        graphics.setColor(new Color(color, true));
        // Reversed corners draw nothing here, while the game's fill swaps them first.
        graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    /** A colour with no alpha is drawn opaque, as in the game. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        graphics.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        graphics.drawString(text, x, y + 8);
        return x + font.m_92895_(text);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.m_6111_(), x, y, color, shadow);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280056_(font, text.m_6111_(), x - font.m_92895_(text.m_6111_()) / 2, y, color, true);
    }

    /**
     * Each call replaces the clip, where the game intersects nested scissors on a stack.
     */
    public void m_280588_(int x1, int y1, int x2, int y2) { graphics.setClip(x1, y1, x2 - x1, y2 - y1); }
    public void m_280618_() { graphics.setClip(null); }
}
