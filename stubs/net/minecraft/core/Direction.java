// Stand-in for Minecraft 1.20.1's Direction: the six directions and their turns about the vertical.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Locale;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    // Clockwise seen from above, starting where a yaw of 0 looks.
    private static final Direction[] HORIZONTAL = {SOUTH, WEST, NORTH, EAST};

    public Direction m_122424_() { return values()[ordinal() ^ 1]; }
    public Direction m_122427_() { return HORIZONTAL[(horizontalIndex() + 1) & 3]; }
    public static Direction m_122364_(double yRot) { return HORIZONTAL[(int) Math.floor(yRot / 90.0 + 0.5) & 3]; }
    @Override public String m_7912_() { return name().toLowerCase(Locale.ROOT); }

    private int horizontalIndex() {
        if (this == UP || this == DOWN) throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        return Arrays.asList(HORIZONTAL).indexOf(this);
    }
}
