/* Stand-in for Minecraft's SoundInstance: what the sound manager plays. */
package net.minecraft;

public interface class_1113 {
    static class_5819 method_43221() {
        return new class_5819();
    }

    class_2960 soundId();

    class_3419 category();

    boolean looping();

    double x();

    double y();

    double z();

    /** AttenuationType */
    enum class_1114 {
        field_5476, field_5478
    }
}
