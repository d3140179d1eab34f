// Stand-in for Minecraft 1.20.1's Screen: its widgets, with keys, characters, clicks and the wheel
// routed to them as the game does (Escape closes).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;
    private final List<AbstractWidget> children = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) { f_96539_ = title; }
    protected void m_7856_() { }
    public void m_86600_() { }
    public List<AbstractWidget> m_6702_() { return children; }
    protected <T extends AbstractWidget> T m_142416_(T widget) { children.add(widget); return widget; }
    public boolean m_5534_(char character, int modifiers) { return focused != null && focused.m_5534_(character, modifiers); }
    /**
     * One flat colour, where the game fills a vertical gradient in a world and draws a dirt
     * texture without one.
     */
    public void m_280273_(GuiGraphics graphics) { graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }
    public boolean m_6913_() { return true; }
    public boolean m_7043_() { return true; }
    public void m_7379_() { f_96541_.m_91152_(null); }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        children.clear();
        focused = null;
        m_7856_();
    }

    public void m_7522_(AbstractWidget widget) {
        if (focused != null) {
            focused.m_93692_(false);
        }
        if (widget != null) {
            widget.m_93692_(true);
        }
        focused = widget;
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        // Tab and the arrow keys do not move focus here as they do in the game.
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    /** The first widget that takes the click gets the focus. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget child : List.copyOf(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                // The game also starts dragging on a left click here, and this stub has no
                // dragging.
                m_7522_(child);
                return true;
            }
        }
        return false;
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        for (AbstractWidget child : children) {
            if (child.m_5953_(mouseX, mouseY) && child.m_6050_(mouseX, mouseY, delta)) {
                return true;
            }
        }
        return false;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        children.forEach(child -> child.m_88315_(graphics, mouseX, mouseY, partialTick));
    }
}
