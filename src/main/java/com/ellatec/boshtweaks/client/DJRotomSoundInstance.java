package com.ellatec.boshtweaks.client;

/**
 * Custom sound instance for DJ Rotom music.
 * Plays the DJ Rotom track client-side at the Pokemon's position, tracking entity movement.
 */
public class DJRotomSoundInstance extends net.minecraft.class_1102 implements net.minecraft.class_1117 {

    private final java.lang.ref.WeakReference<net.minecraft.class_1297> entityRef;
    private boolean stopped = false;

    public DJRotomSoundInstance(net.minecraft.class_1297 entity) {
        super(
            net.minecraft.class_2960.method_60655("boshtweaks", "music.dj_rotom"),
            net.minecraft.class_3419.field_15247,
            net.minecraft.class_1113.method_43221()
        );
        this.entityRef = new java.lang.ref.WeakReference<>(entity);
        this.field_5446 = true;   // looping
        this.field_5451 = 0;      // no delay between loops
        this.field_5442 = 1.0f;   // volume
        this.field_5441 = 1.0f;   // pitch
        this.field_5440 = net.minecraft.class_1113.class_1114.field_5476; // LINEAR falloff
        this.field_5439 = entity.method_23317();
        this.field_5450 = entity.method_23318();
        this.field_5449 = entity.method_23321();
    }

    @Override
    public void method_16896() {
        net.minecraft.class_1297 entity = entityRef.get();
        if (entity == null || entity.method_31481()) {
            this.stopped = true;
            return;
        }
        // Keep sound positioned on the entity
        this.field_5439 = entity.method_23317();
        this.field_5450 = entity.method_23318();
        this.field_5449 = entity.method_23321();
    }

    @Override
    public boolean method_4793() {
        return this.stopped;
    }

    public void stopSound() {
        this.stopped = true;
    }
}
