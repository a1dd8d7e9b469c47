/*
 * After the summary screen initialises, adds a mark icon at 140 left and 80 above the midpoint of
 * field_22789 and field_22790, passing the summary screen to the widget.
 */
package com.ellatec.boshtweaks.mixin;

import com.ellatec.boshtweaks.client.widgets.MarkIconWidget;
import com.cobblemon.mod.common.client.gui.summary.Summary;

import net.minecraft.class_2561;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 摘要界面混入
 * 
 * <p>在摘要界面添加标记图标
 */
@Mixin(value = Summary.class, remap = false)
public abstract class SummaryMixin extends class_437 {

    @Unique private MarkIconWidget boshTweaks$markIconWidget;

    protected SummaryMixin(class_2561 title) {
        super(title);
    }

    @Inject(at = @At("TAIL"), method = "init", remap = true)
    public void onInit(CallbackInfo ci) {
        // 添加标记图标到左上角
            int iconX = this.field_22789 / 2 - 140;
            int iconY = this.field_22790 / 2 - 80;
            // Unlike PCGUIMixin, this is not gated by any config flag.
            this.boshTweaks$markIconWidget = this.method_37060(new MarkIconWidget(iconX, iconY, this));
    }
}
