package com.ellatec.boshtweaks.mixin;

import com.ellatec.boshtweaks.battle.BattleDamageTracker;
import com.ellatec.boshtweaks.config.BoshTweaksConfig;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.net.battle.BattleHealthChangeHandler;
import com.cobblemon.mod.common.net.messages.client.battle.BattleHealthChangePacket;

import java.lang.reflect.Method;

import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin into Cobblemon's BattleHealthChangeHandler to track damage percentages.
 * This mixin is at the BEGINNING AND END of the handler to capture the exact HP changes.
 */
@Mixin(value = BattleHealthChangeHandler.class, remap = false)
public class BattleHealthChangeMixin {

    /**
     * Capture the Pokemon's HP BEFORE the health change is applied.
     */
    @Inject(method = "handle", at = @At("HEAD"))
    public void boshTweaks$beforeHealthChange(BattleHealthChangePacket packet, class_310 client, CallbackInfo ci) {
        if (!BoshTweaksConfig.getInstance().showDamagePercentages) {
            return;
        }

        try {
            // Get the Cobblemon battle instance
            Object battleObj = CobblemonClient.INSTANCE.getBattle();
            if (battleObj == null) return;

            // Get the Pokemon at this PNX before the change
            Method getPokemonFromPNX = battleObj.getClass().getMethod("getPokemonFromPNX", String.class);
            Object result = getPokemonFromPNX.invoke(battleObj, packet.getPnx());
            if (result == null) return;

            // The second element of the result is the active Pokemon
            Method getSecond = result.getClass().getMethod("getSecond");
            Object activePokemon = getSecond.invoke(result);
            if (activePokemon == null) return;

            // Now get HP from ActiveBattlePokemon -> BattlePokemon
            Method getBattlePokemon = activePokemon.getClass().getMethod("getBattlePokemon");
            Object pokemon = getBattlePokemon.invoke(activePokemon);
            if (pokemon == null) return;

            // Read HP, max HP and name from the battle Pokemon
            Method getHpValue = pokemon.getClass().getMethod("getHpValue");
            Method getMaxHp = pokemon.getClass().getMethod("getMaxHp");
            Method getDisplayName = pokemon.getClass().getMethod("getDisplayName");

            float oldHp = ((Number) getHpValue.invoke(pokemon)).floatValue();
            float maxHp = ((Number) getMaxHp.invoke(pokemon)).floatValue();
            Object displayName = getDisplayName.invoke(pokemon);
            String name = displayName != null ? displayName.toString() : "Pokemon";
            if (displayName instanceof class_2561 comp) {
                name = comp.getString();
            }

            BattleDamageTracker.getInstance().captureBeforeState(oldHp, maxHp, name);

        } catch (Exception e) {
            // Silently fail - damage tracking is non-critical
        }
    }

    /**
     * Process the HP change AFTER it's been applied.
     */
    @Inject(method = "handle", at = @At("TAIL"))
    public void boshTweaks$afterHealthChange(BattleHealthChangePacket packet, class_310 client, CallbackInfo ci) {
        if (!BoshTweaksConfig.getInstance().showDamagePercentages) {
            return;
        }

        try {
            // Get the new HP from the packet
            float newHp = packet.getNewHealth();

            // getNewMaxHealth() is looked up reflectively; if absent, -1 is passed
            float newMaxHp = -1f;
            try {
                Object maxObj = packet.getClass().getMethod("getNewMaxHealth").invoke(packet);
                if (maxObj != null) {
                    newMaxHp = ((Number) maxObj).floatValue();
                }
            } catch (Exception ignored) {}

            // Process the change in our tracker
            BattleDamageTracker.getInstance().processAfterState(newHp, newMaxHp);

        } catch (Exception e) {
            // Silently fail
        }
    }
}
