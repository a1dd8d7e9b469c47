/* Stand-in for Cobblemon's battle overlay: part of the in-game HUD, drawn each frame. */
package com.cobblemon.mod.common.client.gui.battle;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public class BattleOverlay extends class_329 {
    @Override
    public void method_1753(class_332 context, class_9779 tickCounter) {
    }
}
