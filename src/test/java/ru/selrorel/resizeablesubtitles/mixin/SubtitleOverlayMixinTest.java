/*
 * Checks the mixin's hooks directly by calling them on an anonymous subclass, with a JOML pose
 * stack and a config saved through ResizeableSubtitlesCommon. placeRow passes the game's translate
 * arguments for a 400x200 GUI and reads back the translation and scale from the matrix.
 */
package ru.selrorel.resizeablesubtitles.mixin;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.joml.Matrix3x2fStack;
import org.junit.jupiter.api.Test;

import ru.selrorel.resizeablesubtitles.ResizeableSubtitlesCommon;
import ru.selrorel.resizeablesubtitles.SubtitleAlignment;
import ru.selrorel.resizeablesubtitles.SubtitleOverlayConfig;

class SubtitleOverlayMixinTest {
    private final SubtitleOverlayMixin overlay = new SubtitleOverlayMixin() {
    };

    /** Places a row of half width 40 as the game does on a 400x200 GUI; returns where it is drawn and at what scale. */
    private float[] placeRow(SubtitleOverlayConfig config, int row) {
        ResizeableSubtitlesCommon.saveConfig(config);
        Matrix3x2fStack pose = new Matrix3x2fStack(1);
        // x = 400 - 40 - 2 = 358 is the game's centre for a right-hand row of half width 40; y is
        // 165 for row 0 and 155 for row 1.
        overlay.resizeablesubtitles$placeRow(pose, 400 - 40 - 2, 200 - 35 - row * 10, new GuiGraphicsExtractor(400, 200, line -> { }));
        pose.scale(1.0F, 1.0F);
        return new float[] {pose.m20(), pose.m21(), pose.m00()};
    }

    @Test
    void subtitleRowsAreResizedFadedAlignedAndOffsetAsConfigured() {
        SubtitleOverlayConfig config = SubtitleOverlayConfig.defaults();
        assertArrayEquals(new float[] {340.65F, 165.0F, 1.35F}, placeRow(config, 0), 0.001F);
        config.scale = 2.0D;
        config.alignment = SubtitleAlignment.LEFT;
        // Row 1 at y 155 moves to 165 - 10 * 2 = 145.
        assertArrayEquals(new float[] {86.0F, 145.0F, 2.0F}, placeRow(config, 1), 0.001F);
        config.autoAlign = false;
        config.offsetX = -50.0D;
        config.offsetY = 20.0D;
        config.opacity = 0.5D;
        // With auto-align off, x is 358 - 50 = 308, and row 0 goes to 165 + 20 = 185.
        assertArrayEquals(new float[] {308.0F, 185.0F, 2.0F}, placeRow(config, 0), 0.001F);
        assertEquals(0.4F, overlay.resizeablesubtitles$fadeBackground(0.8F), 0.001F);
        assertEquals(127, overlay.resizeablesubtitles$fadeText(255));

        config.enabled = false;
        // When disabled, the game's translate passes through unchanged at scale 1, and no fading
        // is applied.
        assertArrayEquals(new float[] {358.0F, 155.0F, 1.0F}, placeRow(config, 1), 0.001F);
        assertEquals(0.8F, overlay.resizeablesubtitles$fadeBackground(0.8F));
        assertEquals(255, overlay.resizeablesubtitles$fadeText(255));
    }
}
