/* Stand-in for Minecraft's PositionedSoundInstance. */
package net.minecraft;

public class class_1109 extends class_1102 {
    private class_1109(class_3414 sound, class_3419 category, float pitch, float volume) {
        super(sound.id(), category, class_1113.method_43221());
        this.field_5441 = pitch;
        this.field_5442 = volume;
        this.field_5440 = class_1113.class_1114.field_5478;
    }

    /** A user-interface sound on the master category. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, class_3419.field_15250, pitch, volume);
    }
}
