/* Stand-in for Cobblemon's animation effect keyframe: something an animation does at a time. */
package com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;

import net.minecraft.class_1297;

public abstract class BedrockEffectKeyframe {
    private final float seconds;

    protected BedrockEffectKeyframe(float seconds) {
        this.seconds = seconds;
    }

    public float getSeconds() {
        return seconds;
    }

    public abstract void run(class_1297 entity, PosableState state);
}
