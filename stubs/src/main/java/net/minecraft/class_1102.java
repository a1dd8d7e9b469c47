/* Stand-in for Minecraft's AbstractSoundInstance. */
package net.minecraft;

public abstract class class_1102 implements class_1113 {
    protected final class_2960 id;
    protected final class_3419 category;
    protected boolean field_5446;
    protected int field_5451;
    protected float field_5442 = 1.0f;
    protected float field_5441 = 1.0f;
    protected class_1113.class_1114 field_5440 = class_1113.class_1114.field_5476;
    protected double field_5439;
    protected double field_5450;
    protected double field_5449;

    /**
     * The random argument is ignored in this stub, unlike Minecraft, which keeps it in a field.
     */
    protected class_1102(class_2960 id, class_3419 category, class_5819 random) {
        this.id = id;
        this.category = category;
    }

    @Override
    public class_2960 soundId() {
        return id;
    }

    @Override
    public class_3419 category() {
        return category;
    }

    @Override
    public boolean looping() {
        return field_5446;
    }

    @Override
    public double x() {
        return field_5439;
    }

    @Override
    public double y() {
        return field_5450;
    }

    @Override
    public double z() {
        return field_5449;
    }
}
