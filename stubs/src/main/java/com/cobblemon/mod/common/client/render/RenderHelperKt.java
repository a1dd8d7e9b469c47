/* Stand-in for Cobblemon's render helpers: scaled text lands in the draw context's record as text. */
package com.cobblemon.mod.common.client.render;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_5250;

public final class RenderHelperKt {
    private RenderHelperKt() {
    }

    public static void drawScaledText(class_332 context, class_2960 font, class_5250 text, Number x, Number y, float scale,
                                      Number opacity, int maxCharacterWidth, int colour, boolean centered,
                                      boolean shadow, Integer mouseX, Integer mouseY) {
        context.text(text, x.intValue(), y.intValue(), colour);
    }
}
