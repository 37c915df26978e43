// Stand-in for the game's slider: a value from 0 to 1 that the player drags.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, message);
        this.value = value;
    }

    public void setValue(double value) {
        this.value = Math.max(0.0D, Math.min(1.0D, value));
        applyValue();
        updateMessage();
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();
}
