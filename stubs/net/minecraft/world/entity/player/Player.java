// Stand-in for Minecraft 1.20.1's Player: level, position, look, creative abilities and permission level.
package net.minecraft.world.entity.player;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public abstract class Player {
    private final Level level;
    private final Abilities abilities = new Abilities();
    private double x;
    private double y;
    private double z;
    private float yRot;
    /** Stand-in only: the permission level that the server's operator list gives this player. */
    public int permissionLevel;

    protected Player(Level level) { this.level = level; }
    public Level m_9236_() { return level; }
    public Abilities m_150110_() { return abilities; }
    public boolean m_7500_() { return abilities.f_35937_; }
    public int m_8088_() { return permissionLevel; }
    public boolean m_36337_() { return abilities.f_35937_ && m_8088_() >= 2; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public Direction m_6350_() { return Direction.m_122364_(yRot); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20275_(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }
}
