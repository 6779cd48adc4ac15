// Stand-in (stubs/) for Minecraft's LightTexture: the packed full-bright light value.
package net.minecraft.client.renderer;

public final class LightTexture {
    public static final int FULL_BRIGHT = 15 << 4 | 15 << 20;

    private LightTexture() {}
}
