/*
 * Holds the one process-wide settings object and persists it as pretty-printed JSON at
 * config/resizeablesubtitles.json under the game directory. init must run first: until configPath
 * is set, load and save return at once and the settings stay at defaults. Every public accessor is
 * synchronized and works on copies, so callers never hold the shared instance. On load, a missing
 * file is created with defaults, a readable file replaces the defaults after clamping, and a read
 * or parse failure is logged and overwritten with defaults.
 */
package ru.selrorel.resizeablesubtitles;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;

public final class ResizeableSubtitlesCommon {
    public static final String MOD_ID = "resizeablesubtitles";
    public static final String MOD_NAME = "ResizeableSubtitles";

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    private static SubtitleOverlayConfig config = SubtitleOverlayConfig.defaults();
    private static Path configPath;
    private static Logger logger;

    private ResizeableSubtitlesCommon() {
    }

    /**
     * Runs once; any later call returns early because configPath is already set, so the logger and
     * path from the first call are kept.
     */
    public static synchronized void init(Path gameDir, Logger modLogger) {
        if (configPath != null) {
            return;
        }
        logger = modLogger;
        configPath = gameDir.resolve("config").resolve(MOD_ID + ".json");
        load();
    }

    /**
     * Returns a copy so a screen can edit its working settings without touching the shared state
     * until saveConfig.
     */
    public static synchronized SubtitleOverlayConfig getConfigSnapshot() {
        return config.copy();
    }

    public static synchronized boolean shouldApplyCustomSubtitles() {
        return config.enabled;
    }

    /**
     * Stores a clamped copy, not the caller's object; for example, a scale of 5.0 is stored and
     * written as 3.0.
     */
    public static synchronized void saveConfig(SubtitleOverlayConfig newConfig) {
        SubtitleOverlayConfig copy = newConfig.copy();
        copy.clamp();
        config = copy;
        save();
    }

    private static void load() {
        if (configPath == null) {
            return;
        }

        // Resetting first means an empty file, for which Gson returns null, leaves the defaults in
        // place.
        config = SubtitleOverlayConfig.defaults();
        if (!Files.exists(configPath)) {
            save();
            return;
        }

        try (Reader reader = Files.newBufferedReader(configPath)) {
            // Gson builds the object with the no-arg constructor, so fields missing from the JSON
            // keep their initializer defaults; an unrecognized alignment name becomes null and
            // clamp turns it into RIGHT.
            SubtitleOverlayConfig loaded = GSON.fromJson(reader, SubtitleOverlayConfig.class);
            if (loaded != null) {
                loaded.clamp();
                config = loaded;
            }
        } catch (IOException | RuntimeException exception) {
            if (logger != null) {
                logger.warn("Failed to load {} config, using defaults", MOD_ID, exception);
            }
            // Rewrites the unreadable file with the defaults that are now in memory.
            save();
        }
    }

    private static void save() {
        if (configPath == null) {
            return;
        }

        try {
            // Creates the config folder on first run so the writer can open the file.
            Files.createDirectories(configPath.getParent());
            try (Writer writer = Files.newBufferedWriter(configPath)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException exception) {
            if (logger != null) {
                logger.warn("Failed to save {} config", MOD_ID, exception);
            }
        }
    }
}
