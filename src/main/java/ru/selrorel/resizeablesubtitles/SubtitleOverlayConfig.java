/*
 * Mutable overlay settings with public fields that Gson reads and writes by name; the field
 * initializers are the defaults. Every field is a primitive or an enum, so copy yields a fully
 * independent object. clamp limits each number to the same range the settings screen sliders use
 * and replaces a null alignment with RIGHT.
 */
package ru.selrorel.resizeablesubtitles;

public final class SubtitleOverlayConfig {
    public boolean enabled = true;
    public boolean autoAlign = true;
    public SubtitleAlignment alignment = SubtitleAlignment.RIGHT;
    public double scale = 1.35D;
    public double opacity = 1.00D;
    public double offsetX = 0.0D;
    public double offsetY = 0.0D;

    public static SubtitleOverlayConfig defaults() {
        return new SubtitleOverlayConfig();
    }

    public SubtitleOverlayConfig copy() {
        SubtitleOverlayConfig copy = new SubtitleOverlayConfig();
        copy.enabled = enabled;
        copy.autoAlign = autoAlign;
        copy.alignment = alignment;
        copy.scale = scale;
        copy.opacity = opacity;
        copy.offsetX = offsetX;
        copy.offsetY = offsetY;
        return copy;
    }

    public void clamp() {
        if (alignment == null) {
            alignment = SubtitleAlignment.RIGHT;
        }
        // Math.max(min, Math.min(max, v)): 3.5 becomes 3.0 and 0.1 becomes 0.5; NaN comes through
        // as NaN because Math.min and Math.max propagate it.
        scale = clamp(scale, 0.5D, 3.0D);
        opacity = clamp(opacity, 0.2D, 1.0D);
        offsetX = clamp(offsetX, -160.0D, 160.0D);
        offsetY = clamp(offsetY, -120.0D, 120.0D);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
