/* Stand-in for Cloth Config's ConfigEntryBuilder: boolean toggles only (all the mod builds). */
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.BooleanToggleBuilder;
import net.minecraft.class_2561;

public final class ConfigEntryBuilder {
    ConfigEntryBuilder() {
    }

    public BooleanToggleBuilder startBooleanToggle(class_2561 name, boolean value) {
        return new BooleanToggleBuilder(name, value);
    }
}
