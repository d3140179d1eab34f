// Stand-in for Minecraft 1.20.1's CompoundTag: named values; a missing key reads as "" or false.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128379_(String key, boolean value) { values.put(key, value); }
    public String m_128461_(String key) { return values.get(key) instanceof String text ? text : ""; }
    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean flag && flag; }
}
