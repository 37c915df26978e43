/*
 * Settings screen for the subtitle overlay. Each init builds a working copy, either from the
 * config given to the constructor or from the saved snapshot, then lays out six control rows and a
 * footer in a block centered vertically under the title. Controls change only the working copy.
 * Done passes it to saveConfig and returns to the parent. Reset opens a new screen seeded with
 * defaults, which is saved only if Done is pressed there. Closing any other way discards the
 * edits. Each frame draws a preview box that uses the working scale, opacity, offsets and
 * alignment.
 */
package ru.selrorel.resizeablesubtitles.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

import ru.selrorel.resizeablesubtitles.ResizeableSubtitlesCommon;
import ru.selrorel.resizeablesubtitles.SubtitleAlignment;
import ru.selrorel.resizeablesubtitles.SubtitleAlignmentMath;
import ru.selrorel.resizeablesubtitles.SubtitleOverlayConfig;

public class NeoForgeResizeableSubtitlesConfigScreen extends Screen {
    private static final int CONTROL_WIDTH = 200;
    private static final int CONTROL_HEIGHT = 20;
    private static final int ROW_GAP = 6;
    private static final int TITLE_SPACE = 30;     // space reserved for the title
    private static final int BOTTOM_SPACE = 6;

    private static final int COLOR_TITLE = 0xFFFFFFFF;
    private static final int COLOR_DIVIDER = 0x40FFFFFF;
    private static final int COLOR_PREVIEW_LBL = 0xFF7B7F86;
    private static final int COLOR_PREVIEW_BG = 0xA0000000;
    private static final int COLOR_PREVIEW_TXT = 0xFFFFFFFF;
    private static final int COLOR_PREVIEW_FRAME = 0x44FFFFFF;

    private final Screen parent;
    /**
     * Replaced on every init, so any edits not yet saved are lost whenever init runs again.
     */
    private SubtitleOverlayConfig config;
    /**
     * Copied in the constructor so later changes by the caller do not leak in; null means start
     * from the saved settings.
     */
    private final SubtitleOverlayConfig initialConfig;

    private Button enabledButton;
    private Button autoAlignButton;
    private AbstractSliderButton offsetXSlider;

    /**
     * Computed in init and read each frame to place the divider line between the controls and the
     * footer.
     */
    private int dividerY;
    private int blockLeft;

    public NeoForgeResizeableSubtitlesConfigScreen(Screen parent) {
        this(parent, null);
    }

    public NeoForgeResizeableSubtitlesConfigScreen(Screen parent, SubtitleOverlayConfig initialConfig) {
        super(Component.translatable("resizeablesubtitles.config.title"));
        this.parent = parent;
        this.initialConfig = initialConfig == null ? null : initialConfig.copy();
    }

    @Override
    protected void init() {
        this.config = initialConfig != null ? initialConfig.copy() : ResizeableSubtitlesCommon.getConfigSnapshot();

        blockLeft = this.width / 2 - (CONTROL_WIDTH / 2);

        // Vertically center the control block between the title (TITLE_SPACE) and the bottom.
        int rows = 7;                             // enabled, scale, opacity, auto_align, offsetX, offsetY, footer
        int gaps = rows - 1;
        int available = this.height - TITLE_SPACE - BOTTOM_SPACE;
        // The gap shrinks to fit small windows but never goes below 2 or above ROW_GAP. At height
        // 240: available is 204, (204-140)/6 is 10, so the gap is 6, the panel is 176 tall and top
        // is 44. At height 160: (124-140)/6 truncates to -2, so the gap becomes 2, and the panel
        // is 152 tall.
        int rowGap = Math.max(2, Math.min(ROW_GAP, (available - rows * CONTROL_HEIGHT) / gaps));
        int panelHeight = rows * CONTROL_HEIGHT + gaps * rowGap;
        int top = TITLE_SPACE + (available - panelHeight) / 2;
        // Keeps the block below the title even when it is taller than the space; in the 160-high
        // case top would be 16 and is raised to 30, so the footer runs past the bottom margin.
        if (top < TITLE_SPACE) top = TITLE_SPACE;

        int y = top;
        final int step = CONTROL_HEIGHT + rowGap;

        // Row 1: enabled
        this.enabledButton = this.addRenderableWidget(
                Button.builder(Component.empty(), button -> {
                    this.config.enabled = !this.config.enabled;
                    updateEnabledButton();
                }).bounds(blockLeft, y, CONTROL_WIDTH, CONTROL_HEIGHT).build()
        );
        // Sets the initial label, because the button was built with an empty message.
        updateEnabledButton();
        y += step;

        // Row 2: scale
        this.addRenderableWidget(new PercentSlider(
                blockLeft, y, "resizeablesubtitles.config.scale", this.config.scale, 0.5D, 3.0D, value -> this.config.scale = value
        ));
        y += step;

        // Row 3: opacity
        this.addRenderableWidget(new PercentSlider(
                blockLeft, y, "resizeablesubtitles.config.opacity", this.config.opacity, 0.2D, 1.0D, value -> this.config.opacity = value
        ));
        y += step;

        // Row 4: auto-align
        this.autoAlignButton = this.addRenderableWidget(
                Button.builder(Component.empty(), button -> cycleAutoAlign()).bounds(blockLeft, y, CONTROL_WIDTH, CONTROL_HEIGHT).build()
        );
        updateAutoAlignButton();
        y += step;

        // Row 5: offset X (disabled while auto-align is on)
        this.offsetXSlider = this.addRenderableWidget(new PixelSlider(
                blockLeft, y, "resizeablesubtitles.config.offset_x", this.config.offsetX, -160.0D, 160.0D, value -> this.config.offsetX = value
        ));
        // Manual X offset means nothing while auto-align positions the block, so the slider starts
        // inactive in that mode.
        this.offsetXSlider.active = !this.config.autoAlign;
        y += step;

        // Row 6: offset Y
        this.addRenderableWidget(new PixelSlider(
                blockLeft, y, "resizeablesubtitles.config.offset_y", this.config.offsetY, -120.0D, 120.0D, value -> this.config.offsetY = value
        ));
        y += step;

        // y now points at the footer row, so this puts the line midway through the gap above it.
        this.dividerY = y - rowGap / 2;

        // Row 7: footer (Reset / Done)
        int footerHalf = (CONTROL_WIDTH - ROW_GAP) / 2;
        this.addRenderableWidget(
                Button.builder(Component.translatable("resizeablesubtitles.config.reset"),
                                button -> this.minecraft.gui.setScreen(
                                        new NeoForgeResizeableSubtitlesConfigScreen(this.parent, SubtitleOverlayConfig.defaults())))
                        .bounds(blockLeft, y, footerHalf, CONTROL_HEIGHT).build()
        );
        this.addRenderableWidget(
                Button.builder(CommonComponents.GUI_DONE, button -> {
                            // saveConfig stores a clamped copy, so the working config can still be
                            // changed afterwards without effect.
                            ResizeableSubtitlesCommon.saveConfig(this.config);
                            this.minecraft.gui.setScreen(this.parent);
                        })
                        .bounds(blockLeft + footerHalf + ROW_GAP, y, footerHalf, CONTROL_HEIGHT).build()
        );
    }

    /** OFF -> RIGHT -> CENTER -> LEFT -> OFF. */
    private void cycleAutoAlign() {
        // Turning auto-align on always restarts at RIGHT, whatever alignment was stored before;
        // the X-offset slider is active only in the off state.
        if (!this.config.autoAlign) {
            this.config.autoAlign = true;
            this.config.alignment = SubtitleAlignment.RIGHT;
        } else if (this.config.alignment == SubtitleAlignment.RIGHT) {
            this.config.alignment = SubtitleAlignment.CENTER;
        } else if (this.config.alignment == SubtitleAlignment.CENTER) {
            this.config.alignment = SubtitleAlignment.LEFT;
        } else {
            this.config.autoAlign = false;
        }
        updateAutoAlignButton();
        this.offsetXSlider.active = !this.config.autoAlign;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Dark backdrop over the world.
        graphics.fill(0, 0, this.width, this.height, 0x96101014);

        // Drawn before super so the widgets paint over the preview; the title and divider come
        // after them.
        renderSubtitlePreview(graphics);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        graphics.centeredText(this.font, this.title, this.width / 2, 18, COLOR_TITLE);
        graphics.fill(blockLeft, dividerY, blockLeft + CONTROL_WIDTH, dividerY + 1, COLOR_DIVIDER);
    }

    private void renderSubtitlePreview(GuiGraphicsExtractor graphics) {
        // When the overlay is disabled, the preview ignores the saved values and shows a dim,
        // unscaled, unshifted box.
        boolean active = this.config != null && this.config.enabled;
        float scale = active ? (float) this.config.scale : 1.0F;
        float opacity = active ? (float) this.config.opacity : 0.35F;

        Component label = Component.translatable("resizeablesubtitles.config.preview_text");
        String arrow = "<";
        int textWidth = this.font.width(label);
        // The width makes room for "<", a space, ">" and another space around the label; only "<"
        // and the label are drawn.
        int blockWidth = textWidth + this.font.width(arrow) + this.font.width(" ") + this.font.width(">") + this.font.width(" ");
        int halfWidth = blockWidth / 2;
        int halfHeight = 4;

        float centerX;
        if (active && this.config.autoAlign) {
            // In auto-align mode offsetX is not used, but offsetY is still added at the centerY
            // step.
            centerX = SubtitleAlignmentMath.alignedCenterX(halfWidth, this.width, scale, this.config.alignment);
        } else if (active) {
            // Right-anchored like recoverHalfWidth's inverse, then shifted; width 320, halfWidth
            // 40 and offsetX -10 give 268.
            centerX = this.width - halfWidth - 2.0F + (float) this.config.offsetX;
        } else {
            centerX = this.width - halfWidth - 2.0F;
        }
        // The box sits 35 units above the bottom edge, moved by offsetY only while the overlay is
        // enabled.
        float centerY = this.height - 35.0F + (active ? (float) this.config.offsetY : 0.0F);

        // Thin frame around the scaled subtitle footprint.
        float halfFootW = (halfWidth + 1.0F) * scale;
        // Scaled half extents including the 1-unit border; halfWidth 40 at scale 1.35 gives 55.35
        // by 6.75, and the frame is rounded and padded 2 units outward.
        float halfFootH = (halfHeight + 1.0F) * scale;
        int fxLeft = Math.round(centerX - halfFootW) - 2;
        int fyTop = Math.round(centerY - halfFootH) - 2;
        int fxRight = Math.round(centerX + halfFootW) + 2;
        int fyBottom = Math.round(centerY + halfFootH) + 2;
        // Four 1-unit strips draw the outline without filling the inside.
        graphics.fill(fxLeft, fyTop, fxRight, fyTop + 1, COLOR_PREVIEW_FRAME);
        graphics.fill(fxLeft, fyBottom - 1, fxRight, fyBottom, COLOR_PREVIEW_FRAME);
        graphics.fill(fxLeft, fyTop, fxLeft + 1, fyBottom, COLOR_PREVIEW_FRAME);
        graphics.fill(fxRight - 1, fyTop, fxRight, fyBottom, COLOR_PREVIEW_FRAME);

        Component previewLabel = Component.translatable("resizeablesubtitles.config.preview_label");
        int previewLabelWidth = this.font.width(previewLabel);
        // Right-aligned with the frame and 11 units above it, pinned to 0 so it stays on screen
        // when offsetY pushes the frame toward the top.
        int previewLabelX = fxRight - previewLabelWidth;
        int previewLabelY = fyTop - 11;
        if (previewLabelY < 0) previewLabelY = 0;
        graphics.text(this.font, previewLabel, previewLabelX, previewLabelY, COLOR_PREVIEW_LBL);

        // Opacity 1.0 gives a background alpha of 160 and a text alpha of 255; opacity 0.2 gives
        // 32 and 51. clampByte keeps the result within one byte.
        int bgAlpha = clampByte((int) (160 * opacity));
        int textAlpha = clampByte((int) (255 * opacity));
        // Keeps the RGB of the color constants and swaps in the computed alpha byte.
        int bgColor = (bgAlpha << 24) | (COLOR_PREVIEW_BG & 0x00FFFFFF);
        int textColor = (textAlpha << 24) | (COLOR_PREVIEW_TXT & 0x00FFFFFF);

        // The push and pop keep the transform local to the preview; drawing around the origin
        // makes scaling grow the box from its center.
        graphics.pose().pushMatrix();
        graphics.pose().translate(centerX, centerY);
        graphics.pose().scale(scale, scale);
        // The background reaches 1 unit past the half extents, matching the +1 used for the frame
        // footprint.
        graphics.fill(-halfWidth - 1, -halfHeight - 1, halfWidth + 1, halfHeight + 1, bgColor);
        graphics.text(this.font, arrow, -halfWidth, -halfHeight, textColor);
        graphics.text(this.font, label, -textWidth / 2, -halfHeight, textColor);
        graphics.pose().popMatrix();
    }

    private static int clampByte(int value) {
        return Math.max(0, Math.min(255, value));
    }

    /**
     * Leaves without saving; the working copy is dropped with the screen.
     */
    @Override
    public void onClose() {
        this.minecraft.gui.setScreen(this.parent);
    }

    /**
     * Must run after each toggle, because the label is built from the current enabled value.
     */
    private void updateEnabledButton() {
        this.enabledButton.setMessage(CommonComponents.optionStatus(
                Component.translatable("resizeablesubtitles.config.enabled"), this.config.enabled
        ));
    }

    /**
     * Resolves both translations now and joins them into one literal label; it is rebuilt on every
     * cycle step.
     */
    private void updateAutoAlignButton() {
        Component value = this.config.autoAlign
                ? Component.translatable(this.config.alignment.translationKey())
                : Component.translatable("resizeablesubtitles.config.align.off");
        this.autoAlignButton.setMessage(Component.literal(
                Component.translatable("resizeablesubtitles.config.auto_align").getString() + ": " + value.getString()
        ));
    }

    /**
     * Callback that writes a slider's denormalized value into the working config.
     */
    @FunctionalInterface
    private interface ValueSetter {
        void set(double value);
    }

    /**
     * Maps the real range [min, max] onto the slider's 0..1 position and writes back through the
     * setter whenever the slider applies a value. max must be greater than min, or normalize
     * divides by zero.
     */
    private abstract static class ValueSlider extends AbstractSliderButton {
        private final String translationKey;
        private final double min;
        private final double max;
        private final ValueSetter setter;

        private ValueSlider(int x, int y, String translationKey, double currentValue, double min, double max, ValueSetter setter) {
            // normalize(1.35, 0.5, 3.0) = 0.85 / 2.5 = 0.34; updateMessage then replaces the empty
            // label passed to super.
            super(x, y, CONTROL_WIDTH, CONTROL_HEIGHT, Component.empty(), normalize(currentValue, min, max));
            this.translationKey = translationKey;
            this.min = min;
            this.max = max;
            this.setter = setter;
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            this.setMessage(Component.literal(
                    Component.translatable(this.translationKey).getString() + "  " + formatValue(denormalize())
            ));
        }

        @Override
        protected void applyValue() {
            // Called by the slider base class when the position changes, so the working config
            // follows the drag.
            this.setter.set(denormalize());
        }

        private double denormalize() {
            // Inverse of normalize: 0.34 maps back to 0.5 + 0.34 * 2.5 = 1.35.
            return this.min + this.value * (this.max - this.min);
        }

        private static double normalize(double value, double min, double max) {
            return (value - min) / (max - min);
        }

        protected abstract String formatValue(double value);
    }

    private static final class PercentSlider extends ValueSlider {
        private PercentSlider(int x, int y, String key, double current, double min, double max, ValueSetter setter) {
            super(x, y, key, current, min, max, setter);
        }

        @Override
        protected String formatValue(double value) {
            // 1.35 shows as 135%, and 0.2 shows as 20%.
            return (int) Math.round(value * 100.0D) + "%";
        }
    }

    private static final class PixelSlider extends ValueSlider {
        private PixelSlider(int x, int y, String key, double current, double min, double max, ValueSetter setter) {
            super(x, y, key, current, min, max, setter);
        }

        @Override
        protected String formatValue(double value) {
            int rounded = (int) Math.round(value);
            // 12.4 shows as +12px, 0 as 0px and -3.6 as -4px; only positive values get a plus
            // sign.
            return rounded > 0 ? "+" + rounded + "px" : rounded + "px";
        }
    }
}
