/*
 * Stand-in for Cloth Config's screen: shows the categories in order, each toggle with its value and tooltip; saving
 * calls every entry's save consumer, then the saving runnable, and returns to the parent; closing only returns.
 */
package me.shedaniel.clothconfig2.gui;

import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public final class ClothConfigScreen extends class_437 {
    private final class_437 parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(class_437 parent, class_2561 title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    public class_437 getParent() {
        return parent;
    }

    public List<ConfigCategory> getCategories() {
        return categories;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        int y = 4;
        context.text(title, 4, y, 0xFFFFFF);
        for (ConfigCategory category : categories) {
            context.text(category.getName(), 4, y += 12, 0xFFFF55);
            for (BooleanListEntry entry : category.getEntries()) {
                context.text(class_2561.method_43470(entry.getFieldName().getString() + ": " + entry.getValue()), 12, y += 10, 0xFFFFFF);
                for (class_2561 line : entry.getTooltip()) {
                    context.text(line, 20, y += 10, 0xAAAAAA);
                }
            }
        }
    }

    public void saveAll() {
        for (ConfigCategory category : categories) {
            category.getEntries().forEach(BooleanListEntry::save);
        }
        savingRunnable.run();
        close();
    }

    public void close() {
        class_310.method_1551().method_1507(parent);
    }
}
