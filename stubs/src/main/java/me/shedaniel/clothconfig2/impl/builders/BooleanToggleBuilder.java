/* Stand-in for Cloth Config's BooleanToggleBuilder. */
package me.shedaniel.clothconfig2.impl.builders;

import java.util.List;
import java.util.function.Consumer;

import me.shedaniel.clothconfig2.gui.BooleanListEntry;
import net.minecraft.class_2561;

public final class BooleanToggleBuilder {
    private final class_2561 name;
    private final boolean value;
    private List<class_2561> tooltip = List.of();
    private Consumer<Boolean> saveConsumer = value -> { };

    public BooleanToggleBuilder(class_2561 name, boolean value) {
        this.name = name;
        this.value = value;
    }

    public BooleanToggleBuilder setDefaultValue(boolean defaultValue) {
        return this;
    }

    public BooleanToggleBuilder setTooltip(class_2561... tooltip) {
        this.tooltip = List.of(tooltip);
        return this;
    }

    public BooleanToggleBuilder setSaveConsumer(Consumer<Boolean> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public BooleanListEntry build() {
        return new BooleanListEntry(name, value, tooltip, saveConsumer);
    }
}
