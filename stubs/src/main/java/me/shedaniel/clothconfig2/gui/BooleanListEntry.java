/* Stand-in for Cloth Config's boolean entry: a toggle holding its value until the screen saves it. */
package me.shedaniel.clothconfig2.gui;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;

public final class BooleanListEntry {
    private final class_2561 name;
    private final List<class_2561> tooltip;
    private final Consumer<Boolean> saveConsumer;
    private boolean value;

    public BooleanListEntry(class_2561 name, boolean value, List<class_2561> tooltip, Consumer<Boolean> saveConsumer) {
        this.name = name;
        this.value = value;
        this.tooltip = tooltip;
        this.saveConsumer = saveConsumer;
    }

    public class_2561 getFieldName() {
        return name;
    }

    public boolean getValue() {
        return value;
    }

    public List<class_2561> getTooltip() {
        return tooltip;
    }

    /** A click on the toggle. */
    public void toggle() {
        value = !value;
    }

    public void save() {
        saveConsumer.accept(value);
    }
}
