/* Stand-in for Cobblemon's MoveTemplate: a move's data. */
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.types.ElementalType;

import net.minecraft.class_2561;

public record MoveTemplate(String name, ElementalType elementalType, DamageCategory damageCategory, double power,
                           double accuracy, double critRatio, int priority, class_2561 description) {
    public ElementalType getElementalType() {
        return elementalType;
    }

    public DamageCategory getDamageCategory() {
        return damageCategory;
    }

    public double getPower() {
        return power;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public double getCritRatio() {
        return critRatio;
    }

    public int getPriority() {
        return priority;
    }

    public class_2561 getDescription() {
        return description;
    }
}
