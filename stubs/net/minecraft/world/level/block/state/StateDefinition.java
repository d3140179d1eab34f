// Stand-in for Minecraft 1.20.1's StateDefinition: a block's properties and how its states are made.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public record StateDefinition<O, S>(O owner, List<Property<?>> properties, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
    /** The state in which each property holds its first possible value. */
    public S m_61090_() {
        Map<Property<?>, Comparable<?>> values = new HashMap<>();
        properties.forEach(property -> values.put(property, property.m_6908_().iterator().next()));
        return factory.apply(owner, values);
    }

    public record Builder<O, S>(O owner, List<Property<?>> properties) {
        public Builder(O owner) { this(owner, new ArrayList<>()); }
        /**
         * Unlike the game, a repeated or one-valued property is added without throwing.
         */
        public Builder<O, S> m_61104_(Property<?>... added) { properties.addAll(List.of(added)); return this; }

        /** The factory makes a state from the owner and its property values. */
        public StateDefinition<O, S> m_61101_(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, List.copyOf(properties), factory);
        }
    }
}
