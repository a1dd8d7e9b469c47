/* Stand-in for Minecraft's ClientWorld: the entities the client sees. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    private final List<class_1297> entities = new ArrayList<>();

    public Iterable<class_1297> method_18112() {
        return entities;
    }

    public void addEntity(class_1297 entity) {
        entities.add(entity);
    }

    /**
     * This stub takes the entity itself, not its id and a removal reason as Minecraft does.
     */
    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
        entity.remove();
    }
}
