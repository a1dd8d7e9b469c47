/*
 * Extends the PC screen so that, after it initialises, it adds extra controls from config flags.
 * When PC features are on, four buttons go in a row centred below the PC area, plus a mark icon.
 * The IV and breeding widgets are added on their own flags. The box-grid popup and the release
 * confirmation dialog are not registered with the screen; they live in two fields that onRender
 * draws and that onMouseClicked and onKeyPressed feed first, and each is dropped by setting its
 * field back to null. The class also answers the multi-select query that StorageWidgetMixin makes
 * through MultiSelectorState.
 */
package com.ellatec.boshtweaks.mixin;

import com.ellatec.boshtweaks.api.MultiSelector;
import com.ellatec.boshtweaks.api.MultiSelectorState;
import com.ellatec.boshtweaks.client.widgets.BoxGridPopup;
import com.ellatec.boshtweaks.client.widgets.BoxJumpButton;
import com.ellatec.boshtweaks.client.widgets.BreedingInfoWidget;
import com.ellatec.boshtweaks.client.widgets.ConfirmReleaseDialog;
import com.ellatec.boshtweaks.client.widgets.IVWidget;
import com.ellatec.boshtweaks.client.widgets.MarkIconWidget;
import com.ellatec.boshtweaks.client.widgets.MassMoveButton;
import com.ellatec.boshtweaks.client.widgets.MassReleaseButton;
import com.ellatec.boshtweaks.client.widgets.MultiSelectToggle;
import com.ellatec.boshtweaks.config.BoshTweaksConfig;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * <p>使用UI组件来实现标记系统和多选功能
 */
@Mixin(value = PCGUI.class, priority = 2000, remap = false)
public abstract class PCGUIMixin extends class_437 implements MultiSelectorState {

    /**
     * Shadowed PCGUI constants, used only to centre the added controls on the PC area.
     */
    @Shadow @Final public static int BASE_WIDTH;
    @Shadow @Final public static int BASE_HEIGHT;

    /**
     * These fields stay null unless init ran with enablePCFeatures set, so a null toggle here
     * makes boshTweaks$isMultiSelecting report false.
     */
    @Unique private MultiSelectToggle boshTweaks$multiSelectButton;
    @Unique private MassReleaseButton boshTweaks$massReleaseButton;
    @Unique private MassMoveButton boshTweaks$massMoveButton;
    @Unique private BoxJumpButton boshTweaks$boxJumpButton;
    @Unique private MarkIconWidget boshTweaks$markIconWidget;
    /**
     * Set by button callbacks and reset to null by their own close callbacks; the render and input
     * hooks act on them only while they are non-null and visible.
     */
    @Unique private BoxGridPopup boshTweaks$boxGridPopup;
    @Unique private ConfirmReleaseDialog boshTweaks$confirmDialog;
    @Unique private IVWidget boshTweaks$ivWidget;
    @Unique private BreedingInfoWidget boshTweaks$breedingWidget;

    /**
     * Exists only so the class compiles against its superclass constructor; the PCGUI constructor
     * is what actually runs.
     */
    protected PCGUIMixin(class_2561 title) {
        super(title);
    }

    /**
     * Injected at TAIL so the screen's own widgets are already in place before these are added.
     */
    @Inject(at = @At("TAIL"), method = "init", remap = true)
    public void onInit(CallbackInfo ci) {
        BoshTweaksConfig config = BoshTweaksConfig.getInstance();
        
        // 计算 PC GUI 基础边界
        int x = (this.field_22789 - BASE_WIDTH) / 2;
        // x and y are the top-left corner of the centred PC area; for instance, a field_22789 of
        // 500 and a BASE_WIDTH of 300 give x = 100.
        int y = (this.field_22790 - BASE_HEIGHT) / 2;
        // The double cast is needed because the mixin class is not statically a PCGUI, though at
        // runtime this object is one.
        PCGUI pcGui = (PCGUI) (Object) this;
        StorageWidget storageWidget = pcGui.getStorage();

        // 如果启用 PC 相关功能，则添加对应的按钮
        if (config.enablePCFeatures) {
            // 在 PC 界面下方居中排列四个按钮
            int top = y + BASE_HEIGHT + 5;
            // 249 is the width of the whole four-button row, with buttons placed 63 apart; startX
            // centres that row under the PC area, e.g. a BASE_WIDTH of 300 gives startX = x + 25.
            int totalButtonWidth = 249;
            int startX = x + (BASE_WIDTH - totalButtonWidth) / 2;
            
            boshTweaks$multiSelectButton = this.method_37063(new MultiSelectToggle(startX, top, storageWidget));
            boshTweaks$massReleaseButton = this.method_37063(new MassReleaseButton(startX + 63, top, storageWidget, pcGui));
            // box jump button opens the box grid popup
            boshTweaks$boxJumpButton = this.method_37063(new BoxJumpButton(startX + 126, top, pcGui, b -> {
                // open popup centered on screen
                int px = this.field_22789 / 2;
                int py = this.field_22790 / 2;
                // The popup is not passed to method_37063, so only the hooks below draw it and
                // route input to it; each click replaces any earlier popup, and its close callback
                // clears the field so the hooks stop forwarding.
                boshTweaks$boxGridPopup = new BoxGridPopup(px, py, pcGui, p -> { boshTweaks$boxGridPopup = null; });
            }));
            boshTweaks$massMoveButton = this.method_37063(new MassMoveButton(startX + 189, top, storageWidget, pcGui));
            
            // 创建标记图标（左上角）
            int iconX = x + 10;
            int iconY = y + 30;
            boshTweaks$markIconWidget = this.method_37060(new MarkIconWidget(iconX, iconY, pcGui));
            
            // 连接批量操作执行到确认对话框
            boshTweaks$massReleaseButton.setOnReleaseRequested(() -> {
                // 计算要释放的宝可梦数量
                MultiSelector selector = (MultiSelector) storageWidget;
                int count = 0;
                for (PCPosition position : selector.boshTweaks$getSelectedPositions()) {
                    // Only occupied positions are counted, because range selection in
                    // StorageWidgetMixin adds every slot in the range, empty ones included.
                    if (pcGui.getPc().get(position) != null) {
                        count++;
                    }
                }
                
                // With no occupied slot selected, no dialog opens and nothing is released.
                if (count > 0) {
                    int dialogW = 200;
                    int dialogH = 100;
                    // Centres the 200x100 dialog; for instance, a field_22789 of 500 gives dx =
                    // 150.
                    int dx = (this.field_22789 - dialogW) / 2;
                    int dy = (this.field_22790 - dialogH) / 2;
                    boshTweaks$confirmDialog = new ConfirmReleaseDialog(dx, dy, dialogW, dialogH, count, confirmed -> {
                        // Release runs only on confirmation, but the dialog is dropped either way
                        // so it stops drawing and taking clicks.
                        if (confirmed) boshTweaks$massReleaseButton.performRelease();
                        boshTweaks$confirmDialog = null;
                    });
                }
            });
        }
            
        // IV/breeding widgets
        if (config.showIVWidget) {
            // These two widgets depend only on their own flags, not on enablePCFeatures.
            boshTweaks$ivWidget = this.method_37060(new IVWidget(pcGui));
        }
        if (config.showBreedingWidget) {
            boshTweaks$breedingWidget = this.method_37060(new BreedingInfoWidget(pcGui));
        }
    }

    /**
     * 检查是否处于 PC 多选模式。
     *
     * @return 当 PC 多选开关启用时返回 true
     */
    @Override
    public boolean boshTweaks$isMultiSelecting() {
        return boshTweaks$multiSelectButton != null && boshTweaks$multiSelectButton.isToggled();
    }

    /**
     * Injected at RETURN so the overlays are drawn after everything the original render drew.
     */
    @Inject(at = @At("RETURN"), method = "render", remap = true)
    public void onRender(class_332 context, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        if (!BoshTweaksConfig.getInstance().enablePCFeatures) {
            return;
        }
        
        // 渲染弹出菜单
        if (boshTweaks$boxGridPopup != null && boshTweaks$boxGridPopup.isVisible()) {
            // The calls around the draw bracket it with a 1000 offset on the third axis, keeping
            // the overlay in front of earlier drawing, then undo the offset so later drawing is
            // unaffected.
            context.method_51448().method_22903();
            context.method_51448().method_46416(0.0F, 0.0F, 1000.0F);
            boshTweaks$boxGridPopup.method_25394(context, mouseX, mouseY, partialTicks);
            context.method_51448().method_22909();
        }
        
        // 渲染确认对话框
        if (boshTweaks$confirmDialog != null && boshTweaks$confirmDialog.isVisible()) {
            context.method_51448().method_22903();
            context.method_51448().method_46416(0.0F, 0.0F, 1000.0F);
            boshTweaks$confirmDialog.method_25394(context, mouseX, mouseY, partialTicks);
            context.method_51448().method_22909();
        }
    }

    /**
     * The dialog is checked before the popup to match the draw order. A consumed click sets true
     * as the return value, which cancels the original handler. If neither overlay consumes the
     * click, PCGUI handles it as usual.
     */
    @Inject(at = @At("HEAD"), method = "mouseClicked", cancellable = true, remap = true)
    public void onMouseClicked(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        if (!BoshTweaksConfig.getInstance().enablePCFeatures) {
            return;
        }
        
        // 先检查确认对话框的点击
        if (boshTweaks$confirmDialog != null && boshTweaks$confirmDialog.isVisible()) {
            if (boshTweaks$confirmDialog.method_25402(mouseX, mouseY, button)) {
                cir.setReturnValue(true);
                return;
            }
        }
        
        // 然后检查弹出菜单的点击
        if (boshTweaks$boxGridPopup != null && boshTweaks$boxGridPopup.isVisible()) {
            if (boshTweaks$boxGridPopup.method_25402(mouseX, mouseY, button)) {
                cir.setReturnValue(true);
                return;
            }
        }
    }
    
    /**
     * Only the popup receives keys; the confirmation dialog gets none here.
     */
    @Inject(at = @At("HEAD"), method = "keyPressed", cancellable = true, remap = true)
    public void onKeyPressed(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        if (!BoshTweaksConfig.getInstance().enablePCFeatures) {
            return;
        }
        
        // 处理弹出菜单的按键
        if (boshTweaks$boxGridPopup != null && boshTweaks$boxGridPopup.isVisible()) {
            if (boshTweaks$boxGridPopup.method_25404(keyCode, scanCode, modifiers)) {
                cir.setReturnValue(true);
            }
        }
    }
}
