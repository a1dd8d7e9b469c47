/*
 * Draws a small panel next to the PC preview with breeding facts about the previewed Pokémon, or
 * nothing when the config flag is off, no Pokémon is previewed or it has no species. The form, egg
 * groups, male ratio and egg status are each resolved through chains of fallbacks that swallow
 * every Throwable. A failed lookup therefore shows a default, such as "Undiscovered", "Genderless"
 * or zero cycles, instead of breaking the PC screen. Position and height are recomputed each frame
 * from the PC screen size and the number of rows.
 */
package com.ellatec.boshtweaks.client.widgets;

import com.ellatec.boshtweaks.config.BoshTweaksConfig;
import com.ellatec.boshtweaks.pc.EggGroupRegistry;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.Collections;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4068;

/**
 * Compact breeding info overlay drawn to the right of the Cobblemon PC preview area.
 * Shows egg groups + gender ratio for the currently previewed Pokémon.
 * If the Pokémon is an egg, shows egg cycles instead.
 */
public class BreedingInfoWidget implements class_4068 {

    private final PCGUI pcGui;
    private static final int WIDGET_WIDTH = 90;
    private static final int ROW_HEIGHT = 10;

    public BreedingInfoWidget(PCGUI pcGui) {
        this.pcGui = pcGui;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!BoshTweaksConfig.getInstance().showBreedingWidget) return;
        Pokemon pokemon = pcGui.getPreviewPokemon$common();
        if (pokemon == null) return;
        Species species = pokemon.getSpecies();
        if (species == null) return;

        FormData form = resolveForm(pokemon, species);
        Set<EggGroup> eggGroups = resolveEggGroups(form, species);
        float maleRatio = resolveMaleRatio(form, species);
        boolean isEgg = isEgg(pokemon);

        class_327 font = class_310.method_1551().field_1772;

        // The panel is anchored from pcGui.field_22789 and field_22790; for example, 854 and 480
        // give (1203 / 2) + 4 = 605 and (275 / 2) + 34 = 171.
        int x = ((pcGui.field_22789 + PCGUI.BASE_WIDTH) / 2) + 4;
        int y = ((pcGui.field_22790 - PCGUI.BASE_HEIGHT) / 2) + 34;

        // Eggs use three rows; otherwise one header, at least one group row (the "Undiscovered"
        // line when empty) and two gender rows, so two egg groups give 5 rows and a height of 58.
        int rows = isEgg ? 3 : 1 + Math.max(1, eggGroups.size()) + 2;
        int bgH = rows * ROW_HEIGHT + 8;
        context.method_25294(x, y, x + WIDGET_WIDTH, y + bgH, 0xAA000000);
        context.method_25294(x, y, x + WIDGET_WIDTH, y + 1, 0xFF555555);
        context.method_25294(x, y + bgH - 1, x + WIDGET_WIDTH, y + bgH, 0xFF555555);

        int lineX = x + 5;
        int lineY = y + 4;

        if (isEgg) {
            drawLine(context, font, lineX, lineY, "Egg", class_124.field_1054);
            lineY += ROW_HEIGHT;
            int eggCycles = 0;
            // Any failure leaves eggCycles at 0, which also shows 0 steps.
            try { eggCycles = species.getEggCycles(); } catch (Throwable ignored) {}
            drawLine(context, font, lineX, lineY, "Cycles: " + eggCycles, class_124.field_1075);
            lineY += ROW_HEIGHT;
            // Steps are cycles times 257, so 20 cycles show 5140.
            drawLine(context, font, lineX, lineY, "Steps: " + (eggCycles * 257), class_124.field_1060);
            return;
        }

        drawLine(context, font, lineX, lineY, "Egg Groups:", class_124.field_1065);
        lineY += ROW_HEIGHT;
        if (eggGroups.isEmpty()) {
            drawLine(context, font, lineX + 6, lineY, "Undiscovered", class_124.field_1080);
            lineY += ROW_HEIGHT;
        } else {
            for (EggGroup g : eggGroups) {
                drawLine(context, font, lineX + 6, lineY, formatGroupName(g), class_124.field_1068);
                lineY += ROW_HEIGHT;
            }
        }

        drawLine(context, font, lineX, lineY, "Gender:", class_124.field_1075);
        lineY += ROW_HEIGHT;
        drawLine(context, font, lineX + 6, lineY, formatGender(maleRatio), genderColor(maleRatio));
    }

    /** Tries Pokemon.getAspects() -> species form; falls back to form API; final fallback standard form. */
    @SuppressWarnings("unchecked")
    private FormData resolveForm(Pokemon pokemon, Species species) {
        // A null form from getForm, a non-Set result or any exception all fall through to
        // pokemon.getForm().
        try {
            // Aspects are read reflectively
            Object rawAspects = pokemon.getClass().getMethod("getAspects").invoke(pokemon);
            if (rawAspects instanceof Set<?>) {
                Set<String> aspects = (Set<String>) rawAspects;
                FormData resolved = species.getForm(aspects);
                if (resolved != null) return resolved;
            }
        } catch (Throwable ignored) { }
        try { return pokemon.getForm(); } catch (Throwable t) { return species.getStandardForm(); }
    }

    /**
     * Tries form, then species, then EggGroupRegistry by species name, moving on whenever the
     * result is null or empty; an empty set is returned rather than null, so the caller can test
     * isEmpty directly.
     */
    private Set<EggGroup> resolveEggGroups(FormData form, Species species) {
        Set<EggGroup> result = null;
        if (form != null) {
            try { result = form.getEggGroups(); } catch (Throwable ignored) { }
        }
        if (result == null || result.isEmpty()) {
            try { result = species.getEggGroups(); } catch (Throwable ignored) { }
        }
        if (result == null || result.isEmpty()) {
            try {
                String name = species.getName();
                Set<EggGroup> fromRegistry = EggGroupRegistry.get(name);
                if (!fromRegistry.isEmpty()) {
                    result = fromRegistry;
                }
            } catch (Throwable ignored) { }
        }
        return result == null ? Collections.emptySet() : result;
    }

    private float resolveMaleRatio(FormData form, Species species) {
        if (form != null) {
            // A NaN form ratio is treated as missing and falls back to the species value.
            try { float r = form.getMaleRatio(); if (!Float.isNaN(r)) return r; } catch (Throwable ignored) { }
        }
        // The -1 fallback is negative, so formatGender and genderColor treat it as genderless.
        try { return species.getMaleRatio(); } catch (Throwable t) { return -1f; }
    }

    private boolean isEgg(Pokemon pokemon) {
        try {
            Object rawAspects = pokemon.getClass().getMethod("getAspects").invoke(pokemon);
            if (rawAspects instanceof Set) {
                Set<?> aspects = (Set<?>) rawAspects;
                // Egg status depends only on the exact aspect string "egg"; any reflection failure
                // counts as not an egg.
                for (Object a : aspects) if ("egg".equals(a)) return true;
            }
        } catch (Throwable ignored) { }
        return false;
    }

    private void drawLine(class_332 ctx, class_327 font, int x, int y, String text, class_124 color) {
        ctx.method_51439(font, class_2561.method_43470(text).method_27692(color), x, y, 0xFFFFFF, false);
    }

    private String formatGroupName(EggGroup g) {
        String name = g.name();
        // An enum name such as HUMAN_LIKE becomes "Human Like"; empty segments add a space but no
        // letters.
        String[] parts = name.split("_");
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (sb.length() > 0) sb.append(' ');
            if (!p.isEmpty()) {
                sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1).toLowerCase());
            }
        }
        return sb.toString();
    }

    /**
     * Only exact 0 and values of 1 or more take the fixed strings; otherwise the percentage is
     * rounded, so 0.875 gives "88% M / 12% F" and 0.996 rounds to "100% M / 0% F".
     */
    private String formatGender(float maleRatio) {
        if (maleRatio < 0) return "Genderless";
        if (maleRatio == 0f) return "0% M / 100% F";
        if (maleRatio >= 1f) return "100% M / 0% F";
        int m = Math.round(maleRatio * 100f);
        return m + "% M / " + (100 - m) + "% F";
    }

    /**
     * Uses the same thresholds as formatGender, so the colour always matches the text case.
     */
    private class_124 genderColor(float maleRatio) {
        if (maleRatio < 0) return class_124.field_1080;
        if (maleRatio == 0f) return class_124.field_1076;
        if (maleRatio >= 1f) return class_124.field_1078;
        return class_124.field_1068;
    }
}
