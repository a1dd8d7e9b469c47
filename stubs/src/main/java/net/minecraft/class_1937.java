/* Stand-in for Minecraft's World: plays sounds from entities. */
package net.minecraft;

public class class_1937 {
    public void method_55116(class_1297 entity, class_3414 sound, class_3419 category, float volume, float pitch) {
        class_310.method_1551().method_1483().record(new class_1144.Played(sound.id(), category, entity, null));
    }
}
