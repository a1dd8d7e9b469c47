/*
 * Draws extra decoration on storage slots before their normal rendering. For a box slot holding a
 * Pokemon, it picks a border colour set by precedence: perfect IVs and shiny, then perfect IVs,
 * then shiny, each gated by its config flag. It draws that set as four nested one-pixel rings.
 * Then, when PC features are on, it fills the slot with a green overlay if the parent
 * StorageWidget's selection contains the slot's position. IVs are read by reflection, and any
 * failure counts as not perfect.
 */
package com.ellatec.boshtweaks.mixin;

import com.ellatec.boshtweaks.api.MultiSelector;
import com.ellatec.boshtweaks.config.BoshTweaksConfig;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.gui.pc.BoxStorageSlot;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.StorageSlot;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 存储槽位混入
 * 
 * <p>绘制完美IV/闪光渐变边框和多选覆盖层
 */
@Mixin(value = StorageSlot.class, remap = false)
public abstract class StorageSlotMixin {

    /**
     * The owning storage widget; casting it to MultiSelector relies on StorageWidgetMixin adding
     * that interface.
     */
    @Shadow @Final private StorageWidget parent;

    /**
     * Injected at HEAD, so the border and overlay are drawn before the slot's own content.
     */
    @Inject(at = @At("HEAD"), method = "renderSlot")
    public void renderSlotHead(class_332 context, int posX, int posY, float partialTicks, CallbackInfo ci) {
        MultiSelector selector = (MultiSelector) parent;
        BoshTweaksConfig config = BoshTweaksConfig.getInstance();
        
        // 根据完美IV和闪光状态绘制渐变边框
        if (((Object)this) instanceof BoxStorageSlot slot) {
            // Any exception during lookup or drawing is swallowed, so the slot just renders
            // without a border.
            try {
                PCPosition position = slot.getPosition();
                PCGUI pcGui = parent.getPcGui();
                Pokemon pokemon = pcGui.getPc().get(position);
                if (pokemon != null) {
                    boolean hasPerfectIVs = boshTweaks$hasPerfectIVs(pokemon.getIvs());
                    boolean isShiny = pokemon.getShiny();
                    
                    int[] gradientColors = null;
                    
                    // Precedence matters: a perfect shiny with showPerfectShinyGradient off falls
                    // through to the perfect-IV branch, and then to the shiny branch.
                    if (hasPerfectIVs && isShiny && config.showPerfectShinyGradient) {
                        // Entries run from the outermost ring (index 0) to the innermost.
                        gradientColors = new int[]{ 0xAAFFB6E5, 0x77FFB6E5, 0x44FFB6E5, 0x22FFB6E5 };
                    } else if (hasPerfectIVs && config.showPerfectIVsGradient) {
                        gradientColors = new int[]{ 0xAAB6FFB6, 0x77B6FFB6, 0x44B6FFB6, 0x22B6FFB6 };
                    } else if (isShiny && config.showShinyGradient) {
                        gradientColors = new int[]{ 0xAAFFD700, 0x77FFD700, 0x44FFD700, 0x22FFD700 };
                    }
                    
                    if (gradientColors != null) {
                        // Each offset draws a one-pixel ring inset by offset inside the 25x25
                        // slot. Offset 0 spans posX to posX+25, and offset 3 spans posX+3 to
                        // posX+22, so four entries give four nested rings.
                        for (int offset = 0; offset < gradientColors.length; offset++) {
                            int thickness = 1;
                            int color = gradientColors[offset];
                            // top edge
                            context.method_25294(posX + offset, posY + offset, posX + 25 - offset, posY + offset + thickness, color);
                            // bottom edge
                            context.method_25294(posX + offset, posY + 25 - offset - thickness, posX + 25 - offset, posY + 25 - offset, color);
                            // left edge
                            context.method_25294(posX + offset, posY + offset, posX + offset + thickness, posY + 25 - offset, color);
                            // right edge
                            context.method_25294(posX + 25 - offset - thickness, posY + offset, posX + 25 - offset, posY + 25 - offset, color);
                        }
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
        
        // 如果启用了 PC 多选功能，并且该槽位属于选中列表，则在其下方绘制一个绿色覆盖层
        if (config.enablePCFeatures && ((Object)this) instanceof BoxStorageSlot slot) {
            // Membership uses PCPosition equality over the live selection list, which is scanned
            // once per slot per frame.
            if (selector.boshTweaks$getSelectedPositions().contains(slot.getPosition())) {
                context.method_25294(posX, posY, posX + 25, posY + 25, 0x8800FF00);
            }
        }
    }

    // 六项 IV 均为 31 时视为完美
    @Unique
    private boolean boshTweaks$hasPerfectIVs(IVs ivs) {
            // Every stat must be exactly 31. Because boshTweaks$getIVValue returns 0 on any
            // failure, an unreadable stat makes this false rather than throwing.
            try {
                return (boshTweaks$getIVValue(ivs, Stats.HP) == 31
                        && boshTweaks$getIVValue(ivs, Stats.ATTACK) == 31
                        && boshTweaks$getIVValue(ivs, Stats.DEFENCE) == 31
                        && boshTweaks$getIVValue(ivs, Stats.SPECIAL_ATTACK) == 31
                        && boshTweaks$getIVValue(ivs, Stats.SPECIAL_DEFENCE) == 31
                        && boshTweaks$getIVValue(ivs, Stats.SPEED) == 31);
            } catch (Exception ex) {
                return false;
            }
    }

    @Unique
    private int boshTweaks$getIVValue(IVs ivs, Stats stat) {
        // Two reflective lookups are tried in order: a getOrDefault(Stat) method, then a Map held
        // in a field named stats. If neither yields an Integer, the result is 0.
        try {
            // Try getOrDefault(Stat)
            try {
                // The method is looked up with a Stat parameter type and called with the Stats
                // value passed in.
                Method getOrDefault = ivs.getClass().getMethod("getOrDefault", Stat.class);
                Object out = getOrDefault.invoke(ivs, stat);
                if (out instanceof Integer) return (Integer) out;
            } catch (Throwable ignored) {}

            // Fallback: reflective access to field 'stats' and use Map.get
            Field field = null;
            Class<?> clazz = ivs.getClass();
            // Walks up the superclasses because the stats field may be declared on a parent; if it
            // is never found, clazz ends as null and field stays null.
            while (clazz != null) {
                try {
                    field = clazz.getDeclaredField("stats");
                    break;
                } catch (NoSuchFieldException e) {
                    clazz = clazz.getSuperclass();
                }
            }
            if (field != null) {
                field.setAccessible(true);
                Object map = field.get(ivs);
                // get(Object) is resolved on the map's runtime class, so any Map implementation
                // works.
                Method mapGet = map.getClass().getMethod("get", Object.class);
                Object out = mapGet.invoke(map, stat);
                if (out instanceof Integer) return (Integer) out;
            }
            // 0 is also the failure value, and it always reads as not perfect.
            return 0;
        } catch (Throwable t) {
            return 0;
        }
    }
}
