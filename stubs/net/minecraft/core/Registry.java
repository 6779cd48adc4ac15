// Stand-in (stubs/) for Minecraft's Registry: values by id, in registration order.
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public T get(ResourceLocation id) {
        return entries.get(id);
    }

    public void register(ResourceLocation id, T value) {
        entries.put(id, value);
    }

    public Collection<T> values() {
        return entries.values();
    }
}
