/* Stand-in for Minecraft's Entity: id, position, world, removed and silent flags. */
package net.minecraft;

public class class_1297 {
    private static int nextId = 1;

    private final int id = nextId++;
    private final class_1937 world;
    private double x;
    private double y;
    private double z;
    private boolean removed;
    private boolean silent;

    /**
     * This stub takes only the world, unlike Minecraft, whose constructor also takes the entity
     * type.
     */
    public class_1297(class_1937 world) {
        this.world = world;
    }

    public int method_5628() {
        return id;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public boolean method_31481() {
        return removed;
    }

    public void remove() {
        removed = true;
    }

    public boolean method_5701() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_3419 method_5634() {
        return class_3419.field_15254;
    }
}
