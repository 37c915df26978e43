/*
 * Runs the mod end to end through ExampleGame's start and play on the stubbed game, covering mod
 * start, the command and mods-list routes to the config screen, editing and saving through its
 * widgets, and the preview's draws. The game starts once per class on one shared temporary folder,
 * so before each test the default config is saved, any screen is closed and a player is put back.
 * Widgets are addressed by their index, as the example prints them.
 */
package ru.selrorel.resizeablesubtitles;

import static org.junit.jupiter.api.Assertions.*;

import example.ExampleGame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.selrorel.resizeablesubtitles.client.NeoForgeResizeableSubtitlesConfigScreen;

class ResizeableSubtitlesTest {
    @TempDir
    static Path gameDir;

    private static final Minecraft MINECRAFT = Minecraft.getInstance();
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();

    @BeforeAll
    static void startGame() {
        PrintStream err = System.err;
        // Standard error is captured during start because the start-up log line is checked later;
        // the old stream is then restored.
        System.setErr(new PrintStream(LOG, true));
        ExampleGame.start(gameDir);
        System.setErr(err);
    }

    @BeforeEach
    void resetGame() {
        // Saving the defaults keeps settings changed by an earlier test from leaking into the next
        // one.
        ResizeableSubtitlesCommon.saveConfig(SubtitleOverlayConfig.defaults());
        MINECRAFT.gui.setScreen(null);
        MINECRAFT.player = new Object();
    }

    /** Plays each line with a client tick after it, as the example does, and returns the open screen. */
    private static Screen play(String... lines) {
        for (String line : lines) {
            ExampleGame.play(line);
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
        return MINECRAFT.gui.screen();
    }

    private static String label(int widget) {
        return MINECRAFT.gui.screen().children().get(widget).getMessage().getString();
    }

    @Test
    void modStartLoadsTheConfigAndRegistersTheScreenFactory() {
        assertTrue(Files.exists(gameDir.resolve("config/resizeablesubtitles.json")));
        assertTrue(LOG.toString().contains("ResizeableSubtitles initialized"));
        assertNotNull(ExampleGame.CONTAINER.getExtensionPoint(IConfigScreenFactory.class));
    }

    @Test
    void commandOpensTheScreenOnTheNextTickWithAPlayerAndNoOtherScreen() {
        assertInstanceOf(NeoForgeResizeableSubtitlesConfigScreen.class, play("/resizeablesubtitles open"));
        // While the mods list is open the command does not replace it; the request is kept, and
        // once esc closes the mods list, the tick after it opens the config screen.
        assertSame(ExampleGame.MODS_LIST, play("esc", "mods", "esc", "/resizeablesubtitles"));
        assertInstanceOf(NeoForgeResizeableSubtitlesConfigScreen.class, play("esc"));

        // Without a player the request is dropped rather than kept: after a player returns and the
        // mods-list round trip closes, no screen opens.
        MINECRAFT.gui.setScreen(null);
        MINECRAFT.player = null;
        play("/resizeablesubtitles");
        MINECRAFT.player = new Object();
        assertNull(play("mods", "esc", "esc"));
    }

    @Test
    void modsListConfigButtonOpensTheScreenAndDoneOrEscapeReturnToIt() {
        assertInstanceOf(NeoForgeResizeableSubtitlesConfigScreen.class, play("mods"));
        assertSame(ExampleGame.MODS_LIST, play("esc"));
        // Widget 7 is the Done button; like esc, it goes back to the mods list.
        assertSame(ExampleGame.MODS_LIST, play("mods", "click 7"));
    }

    @Test
    void configScreenEditsTheSettingsAndSavesThemOnlyOnDone() throws Exception {
        // Turns Enabled off and drags scale to its top (300%), opacity to its bottom (20%) and
        // offset Y to its top (+120px).
        Screen screen = play("mods", "click 0", "drag 1 1", "drag 2 0", "drag 5 1");
        assertEquals(List.of("Enabled: OFF", "Scale  300%", "Opacity  20%", "Offset Y  +120px"), List.of(label(0), label(1), label(2), label(5)));
        List<String> autoAlign = new ArrayList<>();
        // Auto-align cycles from RIGHT to CENTER, LEFT, OFF and back to RIGHT; the offset X slider
        // (widget 4) is active only while auto-align is off.
        for (int click = 0; click < 4; click++) {
            play("click 3");
            autoAlign.add(label(3) + (screen.children().get(4).active ? ", offset X" : ""));
        }
        assertEquals(List.of("Auto-align: CENTER", "Auto-align: LEFT", "Auto-align: OFF, offset X", "Auto-align: RIGHT"), autoAlign);
        // esc discards the edits: the mod still applies even though Enabled was switched off on
        // the screen.
        play("esc");
        assertTrue(ResizeableSubtitlesCommon.shouldApplyCustomSubtitles());

        // Three clicks reach OFF, "drag 4 0" sets offset X to its minimum of -160, and Done
        // (widget 7) saves.
        play("mods", "click 3", "click 3", "click 3", "drag 4 0", "click 7");
        String saved = Files.readString(gameDir.resolve("config/resizeablesubtitles.json"));
        assertTrue(saved.contains("\"autoAlign\": false") && saved.contains("\"offsetX\": -160.0"), saved);

        // Widget 6 puts the defaults back on the screen (135%, RIGHT) without saving, so the saved
        // offset X stays -160.
        play("mods", "drag 1 1", "click 6");
        assertEquals(List.of("Scale  135%", "Auto-align: RIGHT"), List.of(label(1), label(3)));
        assertEquals(-160.0D, ResizeableSubtitlesCommon.getConfigSnapshot().offsetX);
    }

    private static List<String> preview(SubtitleOverlayConfig config) {
        // setScreen lays the screen out at Gui's 427x240, and the expected coordinates below rely
        // on that size.
        MINECRAFT.gui.setScreen(new NeoForgeResizeableSubtitlesConfigScreen(null, config));
        List<String> drawn = new ArrayList<>();
        MINECRAFT.gui.screen().extractRenderState(new GuiGraphicsExtractor(0, 0, drawn::add), 0, 0, 0.0F);
        return drawn;
    }

    @Test
    void previewDrawsTheSubtitleAsConfigured() {
        SubtitleOverlayConfig config = SubtitleOverlayConfig.defaults();
        // The row is 80 wide at scale 1 and grows with the scale: 108 at the default 1.35 here,
        // and 160 at scale 2 below.
        assertTrue(preview(config).contains("fill (315.0, 198.3) to (423.0, 211.8) #a0000000"));
        config.scale = 2.0D;
        config.alignment = SubtitleAlignment.CENTER;
        assertTrue(preview(config).contains("fill (133.5, 195.0) to (293.5, 215.0) #a0000000"));
        config.scale = 1.0D;
        config.opacity = 0.5D;
        config.alignment = SubtitleAlignment.LEFT;
        List<String> left = preview(config);
        // At opacity 0.5 the background alpha a0 halves to 50, and the text alpha ff drops to 7f.
        assertTrue(left.contains("fill (4.0, 200.0) to (84.0, 210.0) #50000000"));
        assertTrue(left.contains("text \"Footsteps\" at (17.0, 201.0) #7fffffff"));
        config.autoAlign = false;
        config.offsetX = -100.0D;
        config.offsetY = 10.0D;
        // 246 = 346 - 100 and 210 = 200 + 10, where 346, 200 is the row's place with no changes,
        // as the disabled case below shows.
        assertTrue(preview(config).contains("fill (246.0, 210.0) to (326.0, 220.0) #50000000"));
        config.enabled = false;
        config.scale = 3.0D;
        // With Enabled off, the scale of 3 is ignored and the row keeps the 80 width of scale 1.
        assertTrue(preview(config).contains("fill (346.0, 200.0) to (426.0, 210.0) #38000000"));
    }
}
