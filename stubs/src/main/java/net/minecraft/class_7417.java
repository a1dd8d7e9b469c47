/* Stand-in for Minecraft's TextContent: what a text holds before its siblings. */
package net.minecraft;

public interface class_7417 {
    /** The content as plain text (a translatable content shows its English name from the lang files). */
    String asString();

    record Literal(String text) implements class_7417 {
        @Override
        public String asString() {
            return text;
        }
    }
}
