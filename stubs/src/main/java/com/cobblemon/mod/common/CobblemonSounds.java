/* Stand-in for Cobblemon's sound events used by the PC. */
package com.cobblemon.mod.common;

import net.minecraft.class_2960;
import net.minecraft.class_3414;

/**
 * Only three PC sounds here; Cobblemon's defines many more.
 */
public final class CobblemonSounds {
    public static final class_3414 PC_GRAB = sound("pc.grab");
    public static final class_3414 PC_DROP = sound("pc.drop");
    public static final class_3414 PC_RELEASE = sound("pc.release");

    private CobblemonSounds() {
    }

    private static class_3414 sound(String path) {
        return class_3414.method_47908(class_2960.method_60655("cobblemon", path));
    }
}
