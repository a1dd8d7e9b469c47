/*
 * Mixin accessor that generates a getter and setter for the onPress field of class_4185, so
 * callers can read or replace that handler.
 */
package com.ellatec.boshtweaks.mixin;

import net.minecraft.class_4185;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_4185.class)
public interface ButtonAccessor {
    @Accessor
    class_4185.class_4241 getOnPress();

    @Accessor
    void setOnPress(class_4185.class_4241 onPress);
}
