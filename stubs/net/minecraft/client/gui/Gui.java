// Stand-in for the game's GUI: the open screen, laid out at the window's GUI size.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    /**
     * Fixed here; the game's varies.
     */
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;

    private Screen screen;

    public Screen screen() {
        return screen;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(Minecraft.getInstance(), WIDTH, HEIGHT);
        }
    }
}
