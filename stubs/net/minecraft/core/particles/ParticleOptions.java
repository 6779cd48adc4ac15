// Stand-in (stubs/) for Minecraft's ParticleOptions: a particle type that can be sent.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
