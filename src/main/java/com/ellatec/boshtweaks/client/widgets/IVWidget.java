/*
 * Draws a panel of the six IVs of the Pokémon shown in the PC preview, placed to the left of the
 * PC screen and positioned from the screen's size on every frame. method_25394 draws the
 * background texture, then gets the Pokémon from getPreviewPokemon and passes each stat to
 * drawStat. drawStat prints a coloured label and a value, and returns the y for the next row. Both
 * the Pokémon and its IV numbers are looked up by reflection with several fallbacks, so a failed
 * lookup gives no rows or a value of 0 rather than an exception.
 */
package com.ellatec.boshtweaks.client.widgets;

import com.ellatec.boshtweaks.config.BoshTweaksConfig;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.render.RenderHelperKt;
import com.cobblemon.mod.common.pokemon.IVs;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4068;
import net.minecraft.class_437;

public class IVWidget implements class_4068 {

    /**
     * Screen the panel is attached to. Its width and height position the panel, and it is where
     * the preview Pokémon is read from.
     */
    private final PCGUI pcGui;

    private static final class_2960 IV_WIDGET_TEXTURE = class_2960.method_60655(
            "boshtweaks",
            "textures/gui/pc/iv_display.png"
    );

    /**
     * Size of the region drawn from the texture. The texture is TEXTURE_HEIGHT tall, so only the
     * top 95 of its 128 rows are shown.
     */
    private static final int IV_WIDGET_WIDTH = 64;
    private static final int IV_WIDGET_HEIGHT = 95;
    private static final int TEXTURE_HEIGHT = 128;

    public IVWidget(PCGUI pcGui) {
        this.pcGui = pcGui;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Checked on every frame, so changing the config takes effect without rebuilding the
        // widget.
        if (!BoshTweaksConfig.getInstance().showIVWidget) {
            return;
        }

        // Example: a 480-wide screen gives x = (480 - 349) / 2 = 65.5. After the shift below that
        // becomes 1.5, the texture is drawn at 1 after the int cast, and the first text row starts
        // at x = 11.0.
        double x = (pcGui.field_22789 - PCGUI.BASE_WIDTH) / 2.0;
        double y = (pcGui.field_22790 - PCGUI.BASE_HEIGHT) / 2.0;

        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // Moves the panel left by 64, exactly its own width, so its right edge meets the left edge
        // of the 349-wide centred area.
        x -= IV_WIDGET_WIDTH;
        y += 31;

        context.method_25293(
                IV_WIDGET_TEXTURE,
                (int) x,
                (int) y,
                IV_WIDGET_WIDTH,
                IV_WIDGET_HEIGHT,
                0,
                0,
                IV_WIDGET_WIDTH,
                IV_WIDGET_HEIGHT,
                IV_WIDGET_WIDTH,
                TEXTURE_HEIGHT
        );

        // Text rows start 9.5 in from the panel's top-left corner. The fraction is kept because
        // text is drawn at double coordinates, unlike the int-cast texture.
        x += 9.5;
        y += 9.5;

        Pokemon pokemon = getPreviewPokemon();
        // With no preview Pokémon, only the empty background is drawn.
        if (pokemon != null) {
            IVs ivs = pokemon.getIvs();

            // Each call returns y + 15, so the six rows stack 15 apart from the starting y.
            y = drawStat(context, ivs, Stats.HP, "HP", class_124.field_1060, x, y, mouseX, mouseY);
            y = drawStat(context, ivs, Stats.ATTACK, "Atk", class_124.field_1061, x, y, mouseX, mouseY);
            y = drawStat(context, ivs, Stats.DEFENCE, "Def", class_124.field_1065, x, y, mouseX, mouseY);
            y = drawStat(context, ivs, Stats.SPECIAL_ATTACK, "Sp.Atk", class_124.field_1076, x, y, mouseX, mouseY);
            y = drawStat(context, ivs, Stats.SPECIAL_DEFENCE, "Sp.Def", class_124.field_1054, x, y, mouseX, mouseY);
            y = drawStat(context, ivs, Stats.SPEED, "Spd", class_124.field_1075, x, y, mouseX, mouseY);
        }
    }

    /**
     * Looks up the stat's IV, which falls back to 0 if every lookup fails, then hands off to the
     * drawing overload.
     */
    public double drawStat(class_332 context, IVs ivs, Stats stat, String statName, class_124 color, double x, double y, int mouseX, int mouseY) {
        return drawStat(context, statName, getIVValue(ivs, stat), color, x, y, mouseX, mouseY);
    }

    /**
     * Draws one row: the label at half scale in the given colour, then the value at half scale in
     * class_124.field_1068. Returns y + 15 as the next row's y.
     */
    public double drawStat(class_332 context, String stat, double statValue, class_124 color, double x, double y, int mouseX, int mouseY) {
        RenderHelperKt.drawScaledText(
                context,
                null,
                class_2561.method_43470(stat).method_27692(color),
                x,
                y,
                0.5F,
                1,
                Integer.MAX_VALUE,
                0xFFFFFF,
                false,
                true,
                mouseX,
                mouseY
        );

        // While Shift is held, the value is shown as a percentage of 31; otherwise it is the raw
        // integer. Example: 15 gives 15 / 31 * 100 = 48.4%, and 31 gives 100.0%.
        String value = class_437.method_25442() ?
                String.format("%.1f%%", (statValue / 31.0D) * 100D) :
                Integer.toString((int) statValue);

        // The value is centred on x + 45 using half its font width. Example: a width of 12 draws
        // it at x + 39, so values of different lengths share a centre line.
        int width = class_310.method_1551().field_1772.method_1727(value);
        double valueX = x + 45 - (width * 0.5F);

        RenderHelperKt.drawScaledText(
                context,
                null,
                class_2561.method_43470(value).method_27692(class_124.field_1068),
                valueX,
                y,
                0.5F,
                1,
                Integer.MAX_VALUE,
                0xFFFFFF,
                false,
                true,
                mouseX,
                mouseY
        );

        return y + 15;
    }

    /**
     * Tries the method getPreviewPokemon$common, then getPreviewPokemon, then the private field
     * previewPokemon, and returns the first that works. A failed cast also falls through to the
     * next attempt. Every exception is swallowed, and null is returned if all three fail.
     */
    private Pokemon getPreviewPokemon() {
        try {
            try {
                Method method = PCGUI.class.getMethod("getPreviewPokemon$common");
                return (Pokemon) method.invoke(pcGui);
            } catch (Exception e1) {
                try {
                    Method method = PCGUI.class.getMethod("getPreviewPokemon");
                    return (Pokemon) method.invoke(pcGui);
                } catch (Exception e2) {
                    try {
                        Field field = PCGUI.class.getDeclaredField("previewPokemon");
                        field.setAccessible(true);
                        return (Pokemon) field.get(pcGui);
                    } catch (Exception e3) {
                    }
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Tries three lookups in order and returns the first Integer found. First the public
     * getOrCreate(Stat), then get on the private ivs map, then any declared method whose name
     * contains "get", called with the stat. Non-Integer results and exceptions move on to the next
     * attempt, and 0 is returned if none succeed.
     */
    private int getIVValue(IVs ivs, Stats stat) {
        try {
            Class<?> ivsClass = ivs.getClass();

            try {
                Method getOrCreateMethod = ivsClass.getMethod("getOrCreate", Stat.class);
                Object value = getOrCreateMethod.invoke(ivs, stat);
                if (value instanceof Integer) {
                    return (Integer) value;
                }
            } catch (Exception e) {
            }

            try {
                Field mapField = ivsClass.getDeclaredField("ivs");
                mapField.setAccessible(true);
                Object map = mapField.get(ivs);

                Method getMethod = map.getClass().getMethod("get", Object.class);
                Object value = getMethod.invoke(map, stat);
                if (value instanceof Integer) {
                    return (Integer) value;
                }
            } catch (Exception e) {
            }

            try {
                // Methods that take other arguments throw when invoked and are skipped by the
                // inner catch.
                for (Method method : ivsClass.getDeclaredMethods()) {
                    if (method.getName().equals("get") || method.getName().contains("get")) {
                        try {
                            method.setAccessible(true);
                            Object value = method.invoke(ivs, stat);
                            if (value instanceof Integer) {
                                return (Integer) value;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
            }

            return 0;
        } catch (Exception e) {
            return 0;
        }
    }
}
