// Stand-in (stubs/) for Create Aeronautics' lifting-gas holder: the gas it holds.
package dev.eriksonn.aeronautics.content.blocks.hot_air.lifting_gas;

public class LiftingGasHolder {
    private final GasData data = new GasData();

    public GasData data() {
        return data;
    }

    public static class GasData {
        public double amount;
    }
}
