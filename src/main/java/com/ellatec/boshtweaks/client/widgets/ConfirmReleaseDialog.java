/*
 * A modal release prompt that draws its own backdrop, message, warning and Yes/No buttons, and
 * forwards clicks to those buttons itself. Either button hides the dialog before passing true or
 * false to the callback. Any exception during rendering is printed and also hides the dialog, and
 * a hidden dialog ignores clicks.
 */
package com.ellatec.boshtweaks.client.widgets;

import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_6381;
import net.minecraft.class_6382;

/**
 * Confirmation dialog for bulk release operations.
 * Shows a modal overlay with Yes/No buttons.
 */
public class ConfirmReleaseDialog extends class_339 {
    private final class_4185 yesButton;
    private final class_4185 noButton;
    private final class_2561 message;
    private final int pokemonCount;
    private boolean visible = true;

    public ConfirmReleaseDialog(int x, int y, int width, int height, int pokemonCount, Consumer<Boolean> callback) {
        super(x, y, width, height, class_2561.method_43473());
        this.pokemonCount = pokemonCount;
        // The count is fixed into the message here, so a new count needs a new dialog.
        this.message = class_2561.method_43470("Release " + pokemonCount + " Pokemon?");

        int buttonWidth = 60;
        int buttonHeight = 20;
        // Buttons sit 10 pixels above the bottom edge; with a width of 200 at x 100, Yes spans 135
        // to 195 and No spans 205 to 265, leaving a 10-pixel gap centred on the midpoint.
        int buttonY = y + height - buttonHeight - 10;
        int spacing = 10;

        this.yesButton = class_4185.method_46430(class_2561.method_43470("Yes"), button -> {
            // visible is cleared before the callback runs, so the callback sees the dialog as
            // already hidden.
            visible = false;
            callback.accept(true);
        })
                .method_46434(x + width / 2 - buttonWidth - spacing / 2, buttonY, buttonWidth, buttonHeight)
                .method_46431();

        this.noButton = class_4185.method_46430(class_2561.method_43470("No"), button -> {
            visible = false;
            callback.accept(false);
        })
                .method_46434(x + width / 2 + spacing / 2, buttonY, buttonWidth, buttonHeight)
                .method_46431();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        try {
            // Returning inside the try means a hidden dialog draws nothing, not even the dimming.
            if (!visible) return;

            // Dim the whole screen behind the dialog
            context.method_25294(0, 0, 10000, 10000, 0x80000000);

            // Background
            context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + field_22759, 0xFF2B2B2B);

            // Border
            context.method_25294(method_46426(), method_46427(), method_46426() + field_22758, method_46427() + 2, 0xFFFFFFFF); // Top
            context.method_25294(method_46426(), method_46427() + field_22759 - 2, method_46426() + field_22758, method_46427() + field_22759, 0xFFFFFFFF); // Bottom
            context.method_25294(method_46426(), method_46427(), method_46426() + 2, method_46427() + field_22759, 0xFFFFFFFF); // Left
            context.method_25294(method_46426() + field_22758 - 2, method_46427(), method_46426() + field_22758, method_46427() + field_22759, 0xFFFFFFFF); // Right

            // Message
            int textY = method_46427() + 15;
            context.method_27534(class_310.method_1551().field_1772, message,
                    method_46426() + field_22758 / 2, textY, 0xFFFFFFFF);

            // Warning text
            class_2561 warning = class_2561.method_43470("This cannot be undone!");
            context.method_27534(class_310.method_1551().field_1772, warning,
                    method_46426() + field_22758 / 2, textY + 12, 0xFFFF5555);

            // Buttons
            yesButton.method_25394(context, mouseX, mouseY, delta);
            noButton.method_25394(context, mouseX, mouseY, delta);
        } catch (Exception e) {
            System.err.println("ConfirmReleaseDialog render error: " + e.getMessage());
            // Failure is reported only through stderr and the visible flag; the callback is not
            // called.
            visible = false; // Auto-hide on error to prevent further issues
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!visible) return false;

        // Yes is offered the click first; because the buttons do not overlap, the order only
        // matters if the layout changes.
        if (yesButton.method_25402(mouseX, mouseY, button)) return true;
        if (noButton.method_25402(mouseX, mouseY, button)) return true;

        // Otherwise fall back to the default widget click handling
        return super.method_25402(mouseX, mouseY, button);
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Lets callers hide or re-show the dialog without going through the buttons.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    protected void method_47399(class_6382 builder) {
        builder.method_37034(class_6381.field_33788, message);
    }
}
