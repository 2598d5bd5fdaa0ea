// Stand-in for Minecraft 1.21.1's ByteBufCodecs.
package net.minecraft.network.codec;

import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

import net.minecraft.network.FriendlyByteBuf;

public interface ByteBufCodecs {
    static <T> StreamCodec<FriendlyByteBuf, T> idMapper(IntFunction<T> idLookup, ToIntFunction<T> idGetter) {
        return StreamCodec.of((buf, value) -> buf.writeVarInt(idGetter.applyAsInt(value)), buf -> idLookup.apply(buf.readVarInt()));
    }
}
