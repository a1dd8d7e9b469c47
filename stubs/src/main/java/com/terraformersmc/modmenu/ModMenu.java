/* Stand-in for Mod Menu's mods list: opens a mod's config screen from its "modmenu" entrypoint. */
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ModMenu {
    private ModMenu() {
    }

    /** The Configure button of a mod in the list; returns the screen shown (null when the mod offers none). */
    public static class_437 openConfigScreen(String modId, class_437 parent) {
        ModMenuApi api = FabricLoaderImpl.INSTANCE.getEntrypointsByMod("modmenu", ModMenuApi.class).get(modId);
        class_437 screen = api == null ? null : api.getModConfigScreenFactory().create(parent);
        if (screen != null) {
            class_310.method_1551().method_1507(screen);
        }
        return screen;
    }
}
