// Stand-in for the game client: the player in the world, the GUI and its font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The local player, or null when no world is loaded. */
    public Object player;
    public final Gui gui = new Gui();
    public final Font font = new Font();

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
