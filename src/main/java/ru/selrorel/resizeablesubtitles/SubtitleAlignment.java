/*
 * Three alignment choices for the subtitle block, each carrying the translation key for its label.
 */
package ru.selrorel.resizeablesubtitles;

public enum SubtitleAlignment {
    RIGHT("resizeablesubtitles.config.align.right"),
    CENTER("resizeablesubtitles.config.align.center"),
    LEFT("resizeablesubtitles.config.align.left");

    private final String translationKey;

    SubtitleAlignment(String translationKey) {
        this.translationKey = translationKey;
    }

    public String translationKey() {
        return translationKey;
    }

    /**
     * Steps through the constants in declaration order and wraps around: RIGHT to CENTER to LEFT
     * and back to RIGHT.
     */
    public SubtitleAlignment next() {
        SubtitleAlignment[] values = values();
        return values[(ordinal() + 1) % values.length];
    }
}
