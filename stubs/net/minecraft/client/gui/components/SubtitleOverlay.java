// Stand-in for the game's subtitle overlay, the target of the mod's mixin.
package net.minecraft.client.gui.components;

public class SubtitleOverlay {
}
