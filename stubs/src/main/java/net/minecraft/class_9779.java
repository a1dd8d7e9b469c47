/* Stand-in for Minecraft's RenderTickCounter. */
package net.minecraft;

public interface class_9779 {
    class_9779 ONE = () -> 1.0f;

    float tickDelta();
}
