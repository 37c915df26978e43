/*
 * Horizontal placement math for the subtitle block, in GUI units.
 */
package ru.selrorel.resizeablesubtitles;

public final class SubtitleAlignmentMath {
    public static final float SCREEN_MARGIN = 4.0F;

    private SubtitleAlignmentMath() {
    }

    /**
     * Inverts a right-anchored center of guiWidth - halfWidth - 2; with width 320 and center 250
     * this gives 68.
     */
    public static float recoverHalfWidth(float vanillaCenterX, int guiWidth) {
        return guiWidth - vanillaCenterX - 2.0F;
    }

    public static float alignedCenterX(float halfWidth, int guiWidth, float scale, SubtitleAlignment alignment) {
        // Half the scaled width including the 1-unit background border; with halfWidth 40 and
        // scale 1.5 it is 61.5, so LEFT gives 65.5 and RIGHT at width 320 gives 254.5.
        float halfFootprint = (halfWidth + 1.0F) * scale;
        if (alignment == SubtitleAlignment.LEFT) {
            return SCREEN_MARGIN + halfFootprint;
        }
        if (alignment == SubtitleAlignment.CENTER) {
            return guiWidth / 2.0F;
        }
        return guiWidth - SCREEN_MARGIN - halfFootprint;
    }
}
