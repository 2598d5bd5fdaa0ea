// Stand-in for Minecraft 1.21.1's RegistryFriendlyByteBuf.
package net.minecraft.network;

/**
 * Carries no registry access here, unlike Minecraft's, which is built with one.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
