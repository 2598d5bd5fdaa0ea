// Stand-in for Minecraft 1.21.1's ComponentSerialization (network form of literal and translatable text with colour).
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = StreamCodec.of(ComponentSerialization::write, ComponentSerialization::read);

    private static void write(RegistryFriendlyByteBuf buf, Component component) {
        MutableComponent c = (MutableComponent) component;
        buf.writeBoolean(c.text != null);
        buf.writeUtf(c.text != null ? c.text : c.key);
        buf.writeVarInt(c.args.length);
        for (Object arg : c.args) write(buf, arg instanceof Component a ? a : Component.literal(String.valueOf(arg)));
        // Only the colour of the style is sent; bold, italic and other style fields are dropped,
        // unlike Minecraft's codec.
        TextColor color = c.getStyle().getColor();
        buf.writeUtf(color == null ? "" : color.serialize());
        buf.writeVarInt(c.getSiblings().size());
        for (Component sibling : c.getSiblings()) write(buf, sibling);
    }

    private static Component read(RegistryFriendlyByteBuf buf) {
        boolean literal = buf.readBoolean();
        String value = buf.readUtf();
        Object[] args = new Object[buf.readVarInt()];
        for (int i = 0; i < args.length; i++) args[i] = read(buf);
        MutableComponent c = literal ? Component.literal(value) : Component.translatable(value, args);
        String color = buf.readUtf();
        if (!color.isEmpty()) c.setStyle(Style.EMPTY.withColor(TextColor.parseColor(color).getOrThrow()));
        for (int i = buf.readVarInt(); i > 0; i--) c.append(read(buf));
        return c;
    }
}
