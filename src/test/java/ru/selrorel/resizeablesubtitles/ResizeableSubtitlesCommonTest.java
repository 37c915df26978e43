/*
 * Tests how ResizeableSubtitlesCommon loads and saves the config in a temporary game folder: a
 * missing or broken file is rewritten with the defaults, and out-of-range values are clamped both
 * on load and on save. load clears the private static configPath through reflection, so that init
 * runs as if on a new game, and it collects the log events in a queue for checking.
 */
package ru.selrorel.resizeablesubtitles;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.event.EventRecordingLogger;
import org.slf4j.event.Level;
import org.slf4j.event.SubstituteLoggingEvent;
import org.slf4j.helpers.SubstituteLogger;

class ResizeableSubtitlesCommonTest {
    @TempDir
    Path gameDir;

    private final Queue<SubstituteLoggingEvent> logged = new ArrayDeque<>();

    /** Starts the config as a new game does, on the given file, or none; returns the file as it is then. */
    private String load(String json) throws Exception {
        Path file = gameDir.resolve("config/resizeablesubtitles.json");
        if (json != null) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, json);
        }
        Field configPath = ResizeableSubtitlesCommon.class.getDeclaredField("configPath");
        configPath.setAccessible(true);
        // Cleared so that each load starts with no path; the field is static and would otherwise
        // carry over from the previous call.
        configPath.set(null, null);
        ResizeableSubtitlesCommon.init(gameDir, new EventRecordingLogger(new SubstituteLogger("test", logged, false), logged));
        return Files.readString(file);
    }

    @Test
    void missingOrMalformedFileIsWrittenWithTheDefaults() throws Exception {
        assertTrue(load(null).contains("\"scale\": 1.35"));
        assertTrue(logged.isEmpty());
        // A truncated file counts as malformed: it is replaced with the defaults and one WARN is
        // logged, while the missing file before it logged nothing.
        assertTrue(load("{\"scale\": ").contains("\"scale\": 1.35"));
        assertEquals(1.35D, ResizeableSubtitlesCommon.getConfigSnapshot().scale);
        assertEquals(Level.WARN, logged.remove().getLevel());
    }

    @Test
    void outOfRangeValuesAreClampedWhenLoadedAndSaved() throws Exception {
        load("{\"scale\": 9, \"opacity\": 0, \"offsetX\": -999, \"offsetY\": 999, \"alignment\": \"UP\"}");
        SubtitleOverlayConfig config = ResizeableSubtitlesCommon.getConfigSnapshot();
        // Each value lands on the bound it passed: 9 becomes 3.0, 0 becomes 0.2, -999 becomes -160
        // and 999 becomes 120; the unknown alignment "UP" becomes RIGHT.
        assertEquals(List.of(3.0D, 0.2D, -160.0D, 120.0D), List.of(config.scale, config.opacity, config.offsetX, config.offsetY));
        assertEquals(SubtitleAlignment.RIGHT, config.alignment);

        // saveConfig clamps 0 to 0.5 and keeps its own values, so setting the object to 2.0
        // afterwards changes neither the snapshot nor the file.
        config.scale = 0.0D;
        ResizeableSubtitlesCommon.saveConfig(config);
        config.scale = 2.0D;
        assertEquals(0.5D, ResizeableSubtitlesCommon.getConfigSnapshot().scale);
        assertTrue(Files.readString(gameDir.resolve("config/resizeablesubtitles.json")).contains("\"scale\": 0.5"));
    }
}
