/*
 * Stand-in for Minecraft's MinecraftClient: created once at start, it calls every "client" entrypoint; each client
 * tick ticks the sounds and fires Fabric API's END_CLIENT_TICK; setScreen shows a screen (sized and initialised).
 */
package net.minecraft;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 {
    public static final int SCREEN_WIDTH = 480;
    public static final int SCREEN_HEIGHT = 270;
    private static class_310 instance;

    public final class_327 field_1772 = new class_327();
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    private final class_1144 soundManager = new class_1144();

    public class_310() {
        instance = this;
        for (ClientModInitializer initializer : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
        }
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(SCREEN_WIDTH, SCREEN_HEIGHT);
        }
    }

    /** Joins a world: the client now has a world and a player in it. */
    public void joinWorld() {
        field_1687 = new class_638();
        field_1724 = new class_746(field_1687);
    }

    /** One client tick. */
    public void tick() {
        soundManager.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Renders the current screen into a new draw context and returns it. */
    public class_332 renderScreen(int mouseX, int mouseY) {
        class_332 context = new class_332(SCREEN_WIDTH);
        if (field_1755 != null) {
            field_1755.method_25394(context, mouseX, mouseY, 0.0f);
        }
        return context;
    }
}
