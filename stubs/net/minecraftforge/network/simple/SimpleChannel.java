// Stand-in for Forge 47's SimpleChannel: a message goes through its encoder, a FriendlyByteBuf and
// its decoder to its handler on the other side, within this one process.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final Map<Integer, Message<?>> messages = new HashMap<>();

    private record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(index, new Message<>(type, encoder, decoder, handler));
    }

    /** Writes the message's index and then the message; returns the index. */
    @SuppressWarnings("unchecked")
    public <M> int encodeMessage(M message, FriendlyByteBuf target) {
        for (Map.Entry<Integer, Message<?>> entry : messages.entrySet()) {
            if (entry.getValue().type() == message.getClass()) {
                target.writeByte(entry.getKey());
                ((Message<M>) entry.getValue()).encoder().accept(message, target);
                return entry.getKey();
            }
        }
        throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
    }

    /** Reaches the player while this process's client is connected as that player. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.f_91074_ != null && client.f_91074_.f_108617_.serverPlayer == target.target()) {
            // Forge sends a packet over the connection and the handler runs later on the receiving
            // side; here the handler runs before send returns, and a target other than this
            // client's own player gets nothing.
            deliver(message, null);
        }
    }

    public <M> void sendToServer(M message) { deliver(message, Minecraft.m_91087_().f_91074_.f_108617_.serverPlayer); }

    @SuppressWarnings("unchecked")
    private void deliver(Object message, ServerPlayer sender) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        encodeMessage(message, buffer);
        Message<Object> codec = (Message<Object>) messages.get((int) buffer.readByte());
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        codec.handler().accept(codec.decoder().apply(buffer), () -> context);
    }
}
