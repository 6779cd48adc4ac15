// Stand-in (stubs/) for Create Aeronautics' server balloon: a centre, a capacity, and gas holders
// whose amounts make up its filled volume.
package dev.eriksonn.aeronautics.content.blocks.hot_air.balloon;

import dev.eriksonn.aeronautics.content.blocks.hot_air.lifting_gas.LiftingGasHolder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

public class ServerBalloon extends Balloon {
    private final Vec3 center;
    private final double capacity;
    private final List<LiftingGasHolder> holders = new ArrayList<>();

    public ServerBalloon(Vec3 center, double capacity, int holderCount) {
        this.center = center;
        this.capacity = capacity;
        for (int i = 0; i < holderCount; i++) holders.add(new LiftingGasHolder());
    }

    public Vec3 getCenter() {
        return center;
    }

    public double getCapacity() {
        return capacity;
    }

    public double getTotalFilledVolume() {
        return holders.stream().mapToDouble(holder -> holder.data().amount).sum();
    }

    public List<LiftingGasHolder> getLiftingGasHolders() {
        return holders;
    }
}
