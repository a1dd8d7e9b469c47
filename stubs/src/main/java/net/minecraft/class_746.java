/* Stand-in for Minecraft's ClientPlayerEntity: records the messages sent to the player. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_746 extends class_1297 {
    /** One message: its text, and whether it went to the action bar. */
    public record Message(class_2561 text, boolean actionBar) {
    }

    private final List<Message> messages = new ArrayList<>();

    public class_746(class_1937 world) {
        super(world);
    }

    public void method_7353(class_2561 message, boolean actionBar) {
        messages.add(new Message(message, actionBar));
    }

    public List<Message> messages() {
        return messages;
    }
}
