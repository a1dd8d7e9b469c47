/*
 * Builds a Cloth Config settings screen over the shared BoshTweaksConfig instance, with one
 * boolean toggle per config field, grouped into four tabs. Each toggle opens at the field's
 * current value and has a save consumer that writes the chosen value back into that same instance.
 * When the user saves, Cloth Config runs those consumers and then the saving runnable, which calls
 * save() to write the whole object to boshtweaks.json. Closing without saving leaves the instance
 * and the file unchanged.
 */
package com.ellatec.boshtweaks.config;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Each of the twenty BoshTweaksConfig fields has exactly one toggle here: six PC, one sound, two
 * cosmetic and eleven battle. A new field needs its own entry, or it can only be changed by
 * editing the JSON file.
 */
public class BoshTweaksConfigScreen {
    /**
     * Builds a new screen on every call; parent goes to setParentScreen, so leaving the config
     * returns to the caller's screen.
     */
    public static class_437 create(class_437 parent) {
        // getInstance loads the file, or creates it with defaults, on first use. Opening this
        // screen first therefore binds the toggles to the same object that the mixins read later
        // through getInstance.
        BoshTweaksConfig config = BoshTweaksConfig.getInstance();

        // The saving runnable serializes the instance captured above as the save consumers left
        // it, so the consumers and config::save must refer to one object. With two different
        // instances, the file would not hold what the user picked.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43470("BoshTweaks Config"))
                .setSavingRunnable(config::save)
                .setAlwaysShowTabs(true)
                .transparentBackground();

        // One entry builder serves every toggle; each startBooleanToggle call starts a fresh
        // entry, which build() finishes before addEntry attaches it.
        ConfigEntryBuilder entryBuilder = builder.entryBuilder();

        // PC Enhancements Category (PC QoL features)
        ConfigCategory pcCategory = builder.getOrCreateCategory(class_2561.method_43470("PC Enhancements"));

        // The value passed to setDefaultValue is what the reset button restores. It repeats the
        // field initializer in BoshTweaksConfig, so both must change together or reset and a fresh
        // file will disagree.
        pcCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Enable PC GUI Enhancements"), config.enablePCFeatures)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Enable PC features: mark icon, mass select/release/move buttons"))
                .setSaveConsumer(val -> config.enablePCFeatures = val)
                .build());

        // Only the save consumer writes the field, so toggling here has no effect on the running
        // client until the user saves.
        pcCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show IV Widget"), config.showIVWidget)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Show IV stats widget in PC"))
                .setSaveConsumer(val -> config.showIVWidget = val)
                .build());

        pcCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show Breeding Info Widget"), config.showBreedingWidget)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Show breeding info: egg groups, gender ratio, hatch steps"))
                .setSaveConsumer(val -> config.showBreedingWidget = val)
                .build());

        // The three gradient toggles are independent flags; this screen does not link them.
        // Turning off Shiny Pokemon Gradient, for example, leaves Perfect Shiny Gradient as it
        // was.
        pcCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Shiny Pokemon Gradient"), config.showShinyGradient)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Show gold gradient border for shiny Pokemon in PC"))
                .setSaveConsumer(val -> config.showShinyGradient = val)
                .build());

        pcCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Perfect IVs Gradient"), config.showPerfectIVsGradient)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Show green gradient border for perfect IV Pokemon in PC"))
                .setSaveConsumer(val -> config.showPerfectIVsGradient = val)
                .build());

        pcCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Perfect Shiny Gradient"), config.showPerfectShinyGradient)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Show pink gradient border for perfect IV + shiny Pokemon in PC"))
                .setSaveConsumer(val -> config.showPerfectShinyGradient = val)
                .build());

        // Sound Fixes Category
        ConfigCategory soundCategory = builder.getOrCreateCategory(class_2561.method_43470("Sound Fixes"));

        // Sound Fixes holds only this toggle. It is still a separate category, so it gets its own
        // tab.
        soundCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Fix Missing Cry Sounds"), config.enableCrySoundFix)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Inject cry sounds when server resource pack animations are missing sound_effects keyframes"))
                .setSaveConsumer(val -> config.enableCrySoundFix = val)
                .build());

        // Cosmetics Category
        ConfigCategory cosmeticCategory = builder.getOrCreateCategory(class_2561.method_43470("Cosmetics"));

        // Tabs follow the order in which getOrCreateCategory first creates each category.
        // Cosmetics therefore sits between Sound Fixes and Battle Enhancements.
        cosmeticCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Cosmetic Held Items"), config.enableCosmeticHeldItems)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Swap Pokemon models based on held items (e.g. Pikachu + Soul Sand = Peakychu)"))
                .setSaveConsumer(val -> config.enableCosmeticHeldItems = val)
                .build());

        cosmeticCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("DJ Rotom Music"), config.enableDJRotomMusic)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Play Pallet Town theme when DJ Rotom is holding a music disc"))
                .setSaveConsumer(val -> config.enableDJRotomMusic = val)
                .build());

        // Battle Enhancements Category
        ConfigCategory battleCategory = builder.getOrCreateCategory(class_2561.method_43470("Battle Enhancements"));

        // Battle Enhancements holds both the in-battle display toggles and the move-hover toggles
        // below. Each one writes a separate field, so hiding stat stages does not hide speed
        // comparison.
        battleCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show Stat Stages in Battle"), config.showStatStages)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Display stat boosts/reductions (+2 Atk, -1 Spd, etc.) during battle"))
                .setSaveConsumer(val -> config.showStatStages = val)
                .build());

        battleCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show Speed Comparison"), config.showSpeedComparison)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Show if you're faster or slower than opponent"))
                .setSaveConsumer(val -> config.showSpeedComparison = val)
                .build());

        battleCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show Move Accuracy"), config.showAccuracy)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Show hit chance % when hovering over moves (accounts for accuracy/evasion stages)"))
                .setSaveConsumer(val -> config.showAccuracy = val)
                .build());

        battleCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show Critical Hit Chance"), config.showCritChance)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Show crit chance % when hovering over moves"))
                .setSaveConsumer(val -> config.showCritChance = val)
                .build());

        battleCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show Battle Conditions"), config.showBattleConditions)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Show weather, terrain, field effects, and side conditions during battle"))
                .setSaveConsumer(val -> config.showBattleConditions = val)
                .build());

        // This field is the one both health-change mixin hooks check first. When it is off,
        // neither the before nor the after HP state is sent to the damage tracker.
        battleCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show Damage Percentages"), config.showDamagePercentages)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Show damage % dealt/healed during battle"))
                .setSaveConsumer(val -> config.showDamagePercentages = val)
                .build());

        // Move info (shown when hovering over moves)
        battleCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show STAB Indicator"), config.showStab)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Show STAB bonus when hovering over moves"))
                .setSaveConsumer(val -> config.showStab = val)
                .build());

        // The move-hover toggles from here to the end follow the same pattern: the current field
        // value is the start value, the default is true, and the consumer writes the field back.
        battleCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show PP Remaining"), config.showPP)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Show PP remaining when hovering over moves"))
                .setSaveConsumer(val -> config.showPP = val)
                .build());

        battleCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show Damage Category"), config.showDamageCategory)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Show Physical/Special/Status when hovering over moves"))
                .setSaveConsumer(val -> config.showDamageCategory = val)
                .build());

        battleCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show Move Priority"), config.showPriority)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Show priority level when hovering over moves (only if non-zero)"))
                .setSaveConsumer(val -> config.showPriority = val)
                .build());

        battleCategory.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show Move Description"), config.showMoveDescription)
                .setDefaultValue(true)
                .setTooltip(class_2561.method_43470("Show move description text when hovering over moves"))
                .setSaveConsumer(val -> config.showMoveDescription = val)
                .build());

        // Returns the finished screen; nothing is written until the user saves, when the consumers
        // and then config::save run.
        return builder.build();
    }
}
