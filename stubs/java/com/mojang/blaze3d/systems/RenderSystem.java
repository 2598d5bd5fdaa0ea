// Stand-in for Mojang Blaze3D's RenderSystem (draws nothing).
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    /**
     * The body is empty here; Blaze3D's real method sets the shader color used by later draws.
     */
    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }
}
