/*
 * Stand-in for Minecraft's ClickableWidget: position and size, message, active flag; render sets the hovered flag
 * from the mouse and draws the widget; a left click inside an active widget calls onClick.
 */
package net.minecraft;

public abstract class class_339 implements class_364, class_4068 {
    private int x;
    private int y;
    protected int field_22758;
    protected int field_22759;
    protected boolean field_22763 = true;
    protected boolean field_22762;
    private class_2561 message;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public boolean method_49606() {
        return field_22762;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        field_22762 = isInside(mouseX, mouseY);
        method_48579(context, mouseX, mouseY, delta);
    }

    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    protected abstract void method_47399(class_6382 builder);

    protected void method_37021(class_6382 builder) {
        builder.method_37034(class_6381.field_33788, message);
    }

    public void method_25348(double mouseX, double mouseY) {
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // There is no visible flag and no click sound here, unlike Minecraft, which checks
        // visibility and plays the button-click sound before onClick.
        if (field_22763 && button == 0 && isInside(mouseX, mouseY)) {
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    protected boolean isInside(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }
}
