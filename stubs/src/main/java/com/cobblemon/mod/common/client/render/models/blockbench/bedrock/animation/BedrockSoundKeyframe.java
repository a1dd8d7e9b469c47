/* Stand-in for Cobblemon's sound keyframe: plays its sound from the entity (or through the sound manager). */
package com.cobblemon.mod.common.client.render.models.blockbench.bedrock.animation;

import com.cobblemon.mod.common.client.render.models.blockbench.PosableState;

import net.minecraft.class_1109;
import net.minecraft.class_1297;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;

public class BedrockSoundKeyframe extends BedrockEffectKeyframe {
    private final class_2960 sound;

    public BedrockSoundKeyframe(float seconds, class_2960 sound) {
        super(seconds);
        this.sound = sound;
    }

    @Override
    public void run(class_1297 entity, PosableState state) {
        class_3414 event = class_3414.method_47908(sound);
        if (entity != null) {
            entity.method_37908().method_55116(entity, event, entity.method_5634(), 1.0f, 1.0f);
        } else {
            class_310.method_1551().method_1483().method_4873(class_1109.method_4757(event, 1.0f, 1.0f));
        }
    }
}
