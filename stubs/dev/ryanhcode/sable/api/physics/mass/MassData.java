// Stand-in (stubs/) for Sable's mass data: a body's mass.
package dev.ryanhcode.sable.api.physics.mass;

public interface MassData {
    double getMass();
}
