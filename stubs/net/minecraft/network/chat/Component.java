// Stand-in (stubs/) for Minecraft's Component: a text, kept as its translation key.
package net.minecraft.network.chat;

public record Component(String key) {

    public static Component translatable(String key) {
        return new Component(key);
    }

    public static Component empty() {
        return new Component("");
    }

    public String getString() {
        return key;
    }
}
