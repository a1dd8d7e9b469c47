/*
 * Mixin accessor that lets other code read and overwrite PCGUI's currentStatIndex field on a PCGUI
 * instance, with no checks of its own.
 */
package com.ellatec.boshtweaks.mixin;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin to read/write PCGUI's currentStatIndex field.
 */
@Mixin(value = PCGUI.class, remap = false)
public interface PCGUIAccessor {
    @Accessor("currentStatIndex")
    int getCurrentStatIndex();
    
    @Accessor("currentStatIndex")
    void setCurrentStatIndex(int index);
}
