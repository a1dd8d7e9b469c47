/*
 * Stand-in for the Fabric Loader's test support: while a JUnit session is open, tests load through the launcher's
 * class loader (mixins applied) and the stand-in client has been created, as at the game's start.
 */
package net.fabricmc.loader.impl.launch;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class LauncherTestSession implements LauncherSessionListener {
    private ClassLoader previous;

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        try {
            ClassLoader gameLoader = Launcher.boot();
            previous = Thread.currentThread().getContextClassLoader();
            Thread.currentThread().setContextClassLoader(gameLoader);
            Class.forName(Launcher.GAME_MAIN, true, gameLoader).getMethod("createClient").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("could not start the client for the tests", e);
        } catch (Exception e) {
            throw new IllegalStateException("could not boot the launcher", e);
        }
    }

    @Override
    public void launcherSessionClosed(LauncherSession session) {
        Thread.currentThread().setContextClassLoader(previous);
    }
}
