/* Stand-in for Cobblemon's BedrockAnimation: a named animation whose effects run as its time passes them. */
package com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;

import java.util.List;

import net.minecraft.class_1297;

public class BedrockAnimation {
    private final String name;
    private final List<BedrockEffectKeyframe> effects;

    public BedrockAnimation(String name, List<BedrockEffectKeyframe> effects) {
        this.name = name;
        this.effects = effects;
    }

    public void applyEffects(class_1297 entity, PosableState state, float previousSeconds, float newSeconds) {
        for (BedrockEffectKeyframe effect : effects) {
            if (effect.getSeconds() > previousSeconds && effect.getSeconds() <= newSeconds) {
                effect.run(entity, state);
            }
        }
    }
}
