/* Stand-in for Cobblemon's PotentialAbility: an ability a form may have. */
package com.cobblemon.mod.common.api.abilities;

public record PotentialAbility(AbilityTemplate template) {
    public AbilityTemplate getTemplate() {
        return template;
    }
}
