// Stand-in for Forge 47's IEventBus: listeners, and events posted to them.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T> void addListener(Consumer<T> listener);

    boolean post(Object event);
}
