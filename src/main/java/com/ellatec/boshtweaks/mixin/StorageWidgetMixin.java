/*
 * Gives the PC storage widget a multi-selection of positions. While PCGUIMixin's toggle is on,
 * slot clicks add or remove positions instead of picking up Pokemon, and a range branch applies
 * one direction across a span of slots. The selection is cleared whenever the box changes.
 * PCGUIMixin and StorageSlotMixin read it through the MultiSelector methods.
 */
package com.ellatec.boshtweaks.mixin;

import com.ellatec.boshtweaks.api.MultiSelector;
import com.ellatec.boshtweaks.api.MultiSelectorState;
import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3414;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 存储小部件混入
 * 
 * <p>为存储小部件添加多选功能
 */
@Mixin(value = StorageWidget.class, remap = false)
public abstract class StorageWidgetMixin implements MultiSelector {

    /**
     * Cast to MultiSelectorState in boshTweaks$isMultiSelecting, which relies on PCGUIMixin
     * implementing it.
     */
    @Shadow @Final private PCGUI pcGui;
    @Shadow private int box;

    /**
     * The anchor for range selection. Only single clicks set it, so successive range clicks all
     * extend from the same anchor; clearing the selection also clears it.
     */
    @Unique private PCPosition boshTweaks$lastPosition = null;
    /**
     * Each position is held at most once, because every add is preceded by a remove; the getter
     * hands out this live list.
     */
    @Unique private final List<PCPosition> boshTweaks$selectedPositions = new ArrayList<>();

    /**
     * 在框切换时清空已选择的位置。
     *
     * <p>通过在 {@link StorageWidget#setBox(int)} 后注入，避免跨框保留选择。
     *
     * @param box 忽略参数；我们只关心结束当前框状态
     * @param ci 用于控制流的回调信息
     */
    @Inject(at = @At("TAIL"), method = "setBox")
    public void onSetBox(int box, CallbackInfo ci) {
        // Runs after every setBox, even when box is unchanged, so selection never carries across
        // boxes.
        this.boshTweaks$clearMultiSelection();
    }

    /**
     * 按钮点击时切换选择状态
     */
    @Inject(at = @At("HEAD"), method = "onStorageSlotClicked", cancellable = true)
    public void onSlotClicked(class_4185 button, CallbackInfo ci) {
        // 按钮未被悬停时忽略点击
        if (!button.method_49606()) {
            // This cancel applies even outside multi-select mode, so unhovered buttons never reach
            // the original handler.
            ci.cancel();
            return;
        }

        // 如果未启用多选，保留原始行为
        if (!this.boshTweaks$isMultiSelecting()) return;

        // 不在多选模式下触发默认拾取
        ci.cancel();

        if (button instanceof BoxStorageSlot slot) {
            PCPosition lastPosition = this.boshTweaks$lastPosition;
            PCPosition position = slot.getPosition();
            // The direction comes from the clicked slot's state before any change: clicking an
            // unselected slot selects the range, and clicking a selected one deselects it.
            boolean selecting = !this.boshTweaks$selectedPositions.contains(position);

            // 处理Shift范围选择
            if (lastPosition != null && class_437.method_25442()) {
                // The range uses slot indices in the clicked slot's box. For example, with anchor
                // slot 3 and a click on unselected slot 7, slots 3 to 7 all become selected once
                // each.
                int from = Math.min(lastPosition.getSlot(), position.getSlot());
                int to = Math.max(lastPosition.getSlot(), position.getSlot());

                for (int i = from; i <= to; i++) {
                    PCPosition pos = new PCPosition(position.getBox(), i);
                    // Removing first keeps each position unique whether the range is being
                    // selected or deselected.
                    this.boshTweaks$selectedPositions.remove(pos);
                    if (selecting) {
                        this.boshTweaks$selectedPositions.add(pos);
                    }
                }
            } else {
                // 单点选择
                this.boshTweaks$toggleSelected(position);
                // Only single clicks move the anchor; the range branch leaves it in place.
                this.boshTweaks$lastPosition = position;
            }

            // 播放对应的声音效果
            this.playSound(selecting ? CobblemonSounds.PC_GRAB : CobblemonSounds.PC_DROP);
        }
    }

    @Unique
    private void boshTweaks$toggleSelected(PCPosition position) {
        // remove returns true when the position was present, so one call both tests and deselects.
        if (!this.boshTweaks$selectedPositions.remove(position)) {
            this.boshTweaks$selectedPositions.add(position);
        }
    }

    /**
     * 播放声音效果
     * 
     * @param soundEvent 声音事件
     */
    @Shadow
    protected abstract void playSound(class_3414 soundEvent);

    // 实现MultiSelector接口
    
    @Override
    public boolean boshTweaks$isMultiSelecting() {
        // Delegates to PCGUIMixin, which reports false until its toggle exists and is switched on.
        return ((MultiSelectorState) this.pcGui).boshTweaks$isMultiSelecting();
    }

    @Override
    public List<PCPosition> boshTweaks$getSelectedPositions() {
        // Returns the live list, not a copy, so callers see later changes and their own edits
        // affect the selection.
        return this.boshTweaks$selectedPositions;
    }

    @Override
    public List<Pokemon> boshTweaks$getSelectedPokemon() {
        // Empty positions are skipped, so this list can be shorter than the selected positions.
        List<Pokemon> pokemon = new ArrayList<>();
        for (PCPosition position : this.boshTweaks$selectedPositions) {
            Pokemon p = this.pcGui.getPc().get(position);
            if (p != null) {
                pokemon.add(p);
            }
        }
        return pokemon;
    }

    @Override
    public void boshTweaks$clearMultiSelection() {
        this.boshTweaks$selectedPositions.clear();
        this.boshTweaks$lastPosition = null;
    }
}
