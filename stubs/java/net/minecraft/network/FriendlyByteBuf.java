// Stand-in for Minecraft 1.21.1's FriendlyByteBuf, over a plain growable byte array.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private ByteBuffer out = ByteBuffer.allocate(256);
    private int readerIndex;

    private ByteBuffer reserve(int bytes) {
        if (out.remaining() < bytes) out = ByteBuffer.allocate(Math.max(out.capacity() * 2, out.position() + bytes)).put(out.flip());
        return out;
    }

    private ByteBuffer in(int bytes) {
        if (readerIndex + bytes > out.position()) throw new IndexOutOfBoundsException("Read past the written bytes");
        readerIndex += bytes;
        return out;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        reserve(1).put((byte) (value ? 1 : 0));
        return this;
    }

    public boolean readBoolean() { return in(1).get(readerIndex - 1) != 0; }

    /**
     * Always writes four big-endian bytes here, unlike Minecraft's VarInt of one to five bytes, so
     * sizes on the wire differ.
     */
    public FriendlyByteBuf writeVarInt(int value) {
        reserve(4).putInt(value);
        return this;
    }

    public int readVarInt() { return in(4).getInt(readerIndex - 4); }

    public FriendlyByteBuf writeFloat(float value) {
        reserve(4).putFloat(value);
        return this;
    }

    public float readFloat() { return in(4).getFloat(readerIndex - 4); }

    public FriendlyByteBuf writeLong(long value) {
        reserve(8).putLong(value);
        return this;
    }

    public long readLong() { return in(8).getLong(readerIndex - 8); }

    /**
     * No length limit is checked here, while Minecraft throws on a string over 32767 characters.
     */
    public FriendlyByteBuf writeUtf(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        reserve(bytes.length).put(bytes);
        return this;
    }

    public String readUtf() {
        int length = readVarInt();
        in(length);
        return new String(out.array(), readerIndex - length, length, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeLong(pos.asLong()); }

    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }

    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }
}
