// Stand-in for the game's GUI renderer: each draw becomes one text line (what, where on the screen, colour).
package net.minecraft.client.gui;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final int width;
    private final int height;
    private final Consumer<String> out;

    public GuiGraphicsExtractor(int width, int height, Consumer<String> out) {
        this.width = width;
        this.height = height;
        this.out = out;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        out.accept(String.format("fill %s to %s #%08x", at(x1, y1), at(x2, y2), color));
    }

    /**
     * The font is ignored; the game draws the text with it, while this stub only prints the
     * string, its transformed position and its colour.
     */
    public void text(Font font, String text, int x, int y, int color) {
        out.accept(String.format("text \"%s\" at %s #%08x", text, at(x, y), color));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    private String at(int x, int y) {
        Vector2f point = pose.transformPosition(x, y, new Vector2f());
        return String.format("(%.1f, %.1f)", point.x, point.y);
    }
}
