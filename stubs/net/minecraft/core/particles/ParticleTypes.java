// Stand-in (stubs/) for Minecraft's ParticleTypes: the particle types the spells send.
package net.minecraft.core.particles;

/**
 * Eight particle constants, each a record equal to any other holding the same name, and none
 * registered as in Minecraft.
 */
public final class ParticleTypes {
    public static final ParticleOptions CLOUD = new Simple("cloud");
    public static final ParticleOptions POOF = new Simple("poof");
    public static final ParticleOptions ELECTRIC_SPARK = new Simple("electric_spark");
    public static final ParticleOptions END_ROD = new Simple("end_rod");
    public static final ParticleOptions SMALL_GUST = new Simple("small_gust");
    public static final ParticleOptions GUST = new Simple("gust");
    public static final ParticleOptions REVERSE_PORTAL = new Simple("reverse_portal");
    public static final ParticleOptions WITCH = new Simple("witch");

    private ParticleTypes() {}

    private record Simple(String name) implements ParticleOptions {
        @Override
        public String toString() {
            return name;
        }
    }
}
