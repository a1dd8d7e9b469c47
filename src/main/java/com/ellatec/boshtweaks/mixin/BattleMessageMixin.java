package com.ellatec.boshtweaks.mixin;

import com.ellatec.boshtweaks.battle.BattleStateTracker;
import com.cobblemon.mod.common.client.net.battle.BattleMessageHandler;
import com.cobblemon.mod.common.net.messages.client.battle.BattleMessagePacket;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin into Cobblemon's BattleMessageHandler to intercept battle messages
 * for tracking battle state.
 */
@Mixin(value = BattleMessageHandler.class, remap = false)
public class BattleMessageMixin {

    /**
     * Intercept battle message handling to process relevant messages.
     */
    @Inject(method = "handle", at = @At("HEAD"))
    public void boshTweaks$onHandle(BattleMessagePacket packet, class_310 client, CallbackInfo ci) {
        try {
            // getMessages is treated as a list of text components
            List<?> messages = packet.getMessages();
            if (messages == null) return;

            for (Object msgObj : messages) {
                if (msgObj instanceof class_2561 msg) {
                    boshTweaks$processComponent(msg);
                }
            }
        } catch (Exception e) {
            // Silently fail - mixin should not crash the game
        }
    }

    @Unique
    private void boshTweaks$processComponent(class_2561 component) {
        try {
            // Check if this is a translatable text with a key we care about
            var contents = component.method_10851(); // getContent()
            if (contents instanceof class_2588 translatable) {
                String key = translatable.method_11022(); // getKey()
                if (key != null) {
                    BattleStateTracker.getInstance().processTranslationKey(key);
                }
            }

            // Also check siblings recursively
            List<?> siblings = component.method_10855(); // getSiblings()
            if (siblings != null) {
                for (Object sibling : siblings) {
                    if (sibling instanceof class_2561 siblingComponent) {
                        boshTweaks$processComponent(siblingComponent);
                    }
                }
            }
        } catch (Exception e) {
            // Silently fail
        }
    }
}
