/* Stand-in for Cobblemon's damage categories. */
package com.cobblemon.mod.common.api.moves;

public enum DamageCategory {
    PHYSICAL, SPECIAL, STATUS
}
