/* Stand-in for Minecraft's client main: creates the client (which starts the mods), joins a world, runs some ticks. */
package net.minecraft.client.main;

import net.minecraft.class_310;

import org.slf4j.LoggerFactory;

public final class Main {
    private Main() {
    }

    public static class_310 createClient() {
        return new class_310();
    }

    public static void main(String[] args) {
        class_310 client = createClient();
        client.joinWorld();
        for (int i = 0; i < 20; i++) {
            client.tick();
        }
        LoggerFactory.getLogger("Minecraft").info("Stopping!");
    }
}
