/*
 * Hooks the game's subtitle overlay drawing in three places: the translate that places each row is
 * replaced by one that moves and scales it, and both the background opacity and the text alpha are
 * multiplied by the configured opacity. Every hook reads the current config snapshot and falls
 * back to the game's values when shouldApplyCustomSubtitles is false, so a disabled mod leaves the
 * rows as the game draws them.
 */
package ru.selrorel.resizeablesubtitles.mixin;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.SubtitleOverlay;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;

import ru.selrorel.resizeablesubtitles.ResizeableSubtitlesCommon;
import ru.selrorel.resizeablesubtitles.SubtitleAlignmentMath;
import ru.selrorel.resizeablesubtitles.SubtitleOverlayConfig;

/** Applies the config to the game's subtitle rows as the config screen's preview shows them. */
@Mixin(SubtitleOverlay.class)
public abstract class SubtitleOverlayMixin {
    /**
     * The line the first row sits on; the other rows are spread from it by the scale, so it has to
     * agree with where the game places the first row.
     */
    private static final float BOTTOM_MARGIN = 35.0F;

    /** The game moves to each row's centre, the first row's {@code BOTTOM_MARGIN} above the bottom. */
    @Redirect(method = "extractRenderState",
            at = @At(value = "INVOKE", target = "Lorg/joml/Matrix3x2fStack;translate(FF)Lorg/joml/Matrix3x2f;"))
    Matrix3x2f resizeablesubtitles$placeRow(Matrix3x2fStack pose, float x, float y, GuiGraphicsExtractor graphics) {
        if (!ResizeableSubtitlesCommon.shouldApplyCustomSubtitles()) {
            return pose.translate(x, y);
        }
        SubtitleOverlayConfig config = ResizeableSubtitlesCommon.getConfigSnapshot();
        float scale = (float) config.scale;
        int guiWidth = graphics.guiWidth();
        float centerX = config.autoAlign
                ? SubtitleAlignmentMath.alignedCenterX(SubtitleAlignmentMath.recoverHalfWidth(x, guiWidth), guiWidth, scale, config.alignment)
                : x + (float) config.offsetX;
        float bottom = graphics.guiHeight() - BOTTOM_MARGIN;
        // Distances above the first row grow with the scale: on a 200-high GUI, row 1 at y 155
        // with scale 2 goes to 165 - 10 * 2 = 145, and then offsetY is added; the trailing scale
        // enlarges the row's own drawing.
        return pose.translate(centerX, bottom - (bottom - y) * scale + (float) config.offsetY).scale(scale);
    }

    /** The row's background opacity, 0.8 in the game. */
    @ModifyArg(method = "extractRenderState",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Options;getBackgroundColor(F)I"))
    float resizeablesubtitles$fadeBackground(float opacity) {
        return opacity * resizeablesubtitles$opacity();
    }

    /** The row's text alpha, 255 in the game. */
    @ModifyArg(method = "extractRenderState",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/util/ARGB;color(IIII)I"), index = 0)
    int resizeablesubtitles$fadeText(int alpha) {
        // Truncates toward zero: at opacity 0.5, an alpha of 255 becomes 127.
        return (int) (alpha * resizeablesubtitles$opacity());
    }

    private static float resizeablesubtitles$opacity() {
        return ResizeableSubtitlesCommon.shouldApplyCustomSubtitles() ? (float) ResizeableSubtitlesCommon.getConfigSnapshot().opacity : 1.0F;
    }
}
