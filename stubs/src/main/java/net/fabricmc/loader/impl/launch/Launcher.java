/*
 * Stand-in for the Fabric Loader's launcher: boots the real Mixin library with the mixin configurations of every
 * fabric.mod.json on the class path, then runs a main class inside a class loader that passes every class through
 * Mixin's transformer. By default that main is the stand-in game's; a class name given as first argument runs instead.
 */
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    public static final String GAME_MAIN = "net.minecraft.client.main.Main";
    private static LauncherClassLoader loader;

    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        ClassLoader gameLoader = boot();
        Thread.currentThread().setContextClassLoader(gameLoader);
        String mainClass = args.length > 0 ? args[0] : GAME_MAIN;
        String[] rest = args.length > 0 ? Arrays.copyOfRange(args, 1, args.length) : args;
        Method main = Class.forName(mainClass, true, gameLoader).getMethod("main", String[].class);
        main.invoke(null, (Object) rest);
    }

    /** Boots Mixin once and returns the transforming class loader that the game runs in. */
    public static synchronized ClassLoader boot() throws Exception {
        if (loader != null) {
            return loader;
        }
        loader = new LauncherClassLoader(Launcher.class.getClassLoader());
        MixinBootstrap.init();
        Enumeration<URL> mods = loader.getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (InputStreamReader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                if (mod.has("mixins")) {
                    for (JsonElement config : mod.getAsJsonArray("mixins")) {
                        Mixins.addConfiguration(config.getAsString());
                    }
                }
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        return loader;
    }

    static LauncherClassLoader loader() {
        return loader;
    }
}
