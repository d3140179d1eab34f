// Stand-in for Minecraft 1.20.1's EnumProperty: a property over an enum's constants.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.EnumSet;
import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    protected EnumProperty(String name, Collection<T> values) { super(name, values); }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> m_61587_(String name, Class<T> type) {
        return new EnumProperty<>(name, EnumSet.allOf(type));
    }
}
