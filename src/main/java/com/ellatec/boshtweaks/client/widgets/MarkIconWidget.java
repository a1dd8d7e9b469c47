/*
 * Shows a small icon when the Pokémon on the current screen has any marks. With a PCGUI it reads
 * the preview Pokémon directly. For any other screen it works only when that screen is a Summary,
 * whose Pokémon is fetched by reflection; otherwise nothing is drawn.
 */
package com.ellatec.boshtweaks.client.widgets;

import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.summary.Summary;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.lang.reflect.Method;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_6382;

public class MarkIconWidget extends class_339 {

    private static final class_2960 MARK_ICON = class_2960.method_60655("boshtweaks", "textures/gui/markicon.png");
    private final PCGUI pcGui;
    private final class_437 screen;

    /**
     * Used on the PC screen. Both fields hold the same object, and the non-null pcGui selects the
     * direct lookup when rendering.
     */
    public MarkIconWidget(int x, int y, PCGUI pcGui) {
        super(x, y, 8, 8, class_2561.method_43473());
        this.pcGui = pcGui;
        this.screen = pcGui;
    }

    /**
     * Used on other screens. pcGui stays null, so rendering goes through the Summary check.
     */
    public MarkIconWidget(int x, int y, class_437 screen) {
        super(x, y, 8, 8, class_2561.method_43473());
        this.pcGui = null;
        this.screen = screen;
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        try {
            Pokemon pokemon = null;

            if (pcGui != null) {
                pokemon = pcGui.getPreviewPokemon$common();
            } else if (screen instanceof Summary) {
                try {
                    // Tries getCurrentPokemon first and getPokemon second. If both fail, the
                    // Pokémon stays null and nothing is drawn.
                    Method getPokemonMethod = Summary.class.getMethod("getCurrentPokemon");
                    pokemon = (Pokemon) getPokemonMethod.invoke(screen);
                } catch (Exception e) {
                    try {
                        Method getPokemonMethod = Summary.class.getMethod("getPokemon");
                        pokemon = (Pokemon) getPokemonMethod.invoke(screen);
                    } catch (Exception ex) {
                    }
                }
            }

            if (pokemon != null && !pokemon.getMarks().isEmpty()) {
                context.method_51448().method_22903();

                context.method_51448().method_46416(this.method_46426(), this.method_46427(), 0.0F);
                // The 34 by 35 texture scaled by 0.22 covers about 7.5 by 7.7 pixels, inside the
                // widget's 8 by 8 bounds. The push and pop keep this translate and scale from
                // affecting later drawing.
                context.method_51448().method_22905(0.22F, 0.22F, 1.0F);

                context.method_25290(MARK_ICON, 0, 0, 0, 0, 34, 35, 34, 35);

                context.method_51448().method_22909();
            }
        } catch (Exception e) {
            // Any error is printed and the frame goes on without the icon.
            System.err.println("MarkIconWidget error: " + e.getMessage());
        }
    }

    @Override
    protected void method_47399(class_6382 builder) {
    }
}
