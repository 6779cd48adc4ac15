// Stand-in (stubs/) for Create Aeronautics' balloon: a finished, valid balloon.
package dev.eriksonn.aeronautics.content.blocks.hot_air.balloon;

public abstract class Balloon {
    public boolean isAssembling() {
        return false;
    }

    public boolean isValid() {
        return true;
    }
}
