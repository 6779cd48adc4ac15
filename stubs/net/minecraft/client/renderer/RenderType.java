// Stand-in (stubs/) for Minecraft's RenderType: equal when made from the same arguments.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name) {

    public static RenderType debugQuads() {
        return new RenderType("debug_quads");
    }

    public static RenderType lines() {
        return new RenderType("lines");
    }

    public static RenderType energySwirl(ResourceLocation texture, float u, float v) {
        return new RenderType("energy_swirl " + texture + " " + u + " " + v);
    }

    @Override
    public String toString() {
        return name;
    }
}
