/*
 * Stand-in for Minecraft's DrawContext: draws no pixels; records every draw in order (fills with their colour, text
 * with its string, colour and position, textures with their id, tooltips with their lines). A texture is resolved
 * from the class path as assets/<namespace>/<path>, with a warning when it is missing.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_332 {
    private static final Logger LOGGER = LoggerFactory.getLogger("DrawContext");

    /** One draw: kind is fill, text, texture or tooltip; text holds the string, texture id or tooltip lines. */
    public record Draw(String kind, int x1, int y1, int x2, int y2, int color, String text, List<class_2561> lines) {
    }

    private final List<Draw> draws = new ArrayList<>();
    private final class_4587 matrices = new class_4587();
    private final int width;

    public class_332(int width) {
        this.width = width;
    }

    public List<Draw> draws() {
        return draws;
    }

    /** The strings of every text and tooltip line drawn, in order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Draw draw : draws) {
            if (draw.kind().equals("text")) {
                texts.add(draw.text());
            } else if (draw.kind().equals("tooltip")) {
                draw.lines().forEach(line -> texts.add(line.getString()));
            }
        }
        return texts;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public int method_51421() {
        return width;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        draws.add(new Draw("fill", x1, y1, x2, y2, color, null, null));
    }

    /** Text at a position; the stand-in's scaled text lands here too. */
    public void text(class_2561 text, int x, int y, int color) {
        draws.add(new Draw("text", x, y, x, y, color, text.getString(), List.of(text)));
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        text(text, centerX - font.method_1727(text.getString()) / 2, y, color);
    }

    public int method_25303(class_327 font, String text, int x, int y, int color) {
        text(class_2561.method_43470(text), x, y, color);
        return x + font.method_1727(text);
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        text(text, x, y, color);
        return x + font.method_1727(text.getString());
    }

    public void method_51434(class_327 font, List<class_2561> lines, int x, int y) {
        draws.add(new Draw("tooltip", x, y, x, y, 0, null, List.copyOf(lines)));
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        texture(texture, x, y, width, height);
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        texture(texture, x, y, width, height);
    }

    private void texture(class_2960 texture, int x, int y, int width, int height) {
        String path = "assets/" + texture.namespace() + "/" + texture.path();
        if (class_332.class.getClassLoader().getResource(path) == null) {
            LOGGER.warn("Missing texture: {}", texture);
        }
        draws.add(new Draw("texture", x, y, x + width, y + height, 0, texture.toString(), null));
    }
}
