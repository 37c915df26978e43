// Stand-in for the game's widget base: its place, its label, and whether it takes input.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;
    protected final int x;
    protected final int y;
    private Component message;

    protected AbstractWidget(int x, int y, Component message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    /**
     * Draws only the label at a fixed inset; the game's widgets also draw their background.
     */
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        graphics.text(Minecraft.getInstance().font, message, x + 4, y + 6, active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }
}
