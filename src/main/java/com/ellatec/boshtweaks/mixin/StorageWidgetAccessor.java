/*
 * Exposes StorageWidget's private box field as getBox through a generated accessor.
 */
package com.ellatec.boshtweaks.mixin;

import com.cobblemon.mod.common.client.gui.pc.StorageWidget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = StorageWidget.class, remap = false)
public interface StorageWidgetAccessor {
    @Accessor("box")
    int getBox();
}
