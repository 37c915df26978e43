// Stand-in for the game's shared texts.
package net.minecraft.network.chat;

public final class CommonComponents {
    /**
     * Literal here; the game's text is translatable.
     */
    public static final Component GUI_DONE = Component.literal("Done");

    private CommonComponents() {
    }

    public static Component optionStatus(Component option, boolean on) {
        return Component.literal(option.getString() + ": " + (on ? "ON" : "OFF"));
    }
}
