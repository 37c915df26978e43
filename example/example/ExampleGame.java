// The game's part, and no more: starts the mod as NeoForge does, then plays the lines typed on standard input.
package example;

import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import ru.selrorel.resizeablesubtitles.ResizeableSubtitles;

/**
 * Holds the one mod container, command dispatcher and mods-list screen that start, play and the
 * tests all share as static objects.
 */
public final class ExampleGame {
    public static final ModContainer CONTAINER = new ModContainer();
    public static final CommandDispatcher<CommandSourceStack> DISPATCHER = new CommandDispatcher<>();
    /**
     * An empty screen standing in for the mods list; it is handed to the config screen factory as
     * the screen to go back to, so the tests compare the open screen against it by identity.
     */
    public static final Screen MODS_LIST = new Screen(Component.literal("Mods")) {
    };

    private ExampleGame() {
    }

    public static void main(String[] args) throws IOException {
        // The game folder is the first argument, or a relative folder named run when none is
        // given.
        start(Path.of(args.length > 0 ? args[0] : "run"));
        Minecraft minecraft = Minecraft.getInstance();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads until end of input; each line is echoed and played, and a failing line prints only
        // its exception message, so the loop goes on.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            System.out.println("> " + line);
            try {
                play(line);
            } catch (RuntimeException exception) {
                System.out.println(exception.getMessage());
            }
            // One client tick after every line, as the tests do too, because they expect the
            // command's screen to appear only once this tick has run.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            // Prints each widget's index and label, which are the numbers that click and drag
            // take, then every draw of the screen as text.
            Screen screen = minecraft.gui.screen();
            if (screen != null) {
                for (int i = 0; i < screen.children().size(); i++) {
                    System.out.println("widget " + i + ": " + screen.children().get(i).getMessage().getString());
                }
                screen.extractRenderState(new GuiGraphicsExtractor(screen.width, screen.height, System.out::println), 0, 0, 0.0F);
            }
        }
        // Prints the saved config at the end; this throws if the file was never written.
        System.out.println(Files.readString(FMLPaths.GAMEDIR.get().resolve("config/resizeablesubtitles.json")));
    }

    /** Starts the mod as NeoForge does, registers the client commands and puts a player in the world. */
    public static void start(Path gameDir) {
        // Set before the mod is constructed, so anything the mod reads from FMLPaths.GAMEDIR while
        // starting sees this folder.
        FMLPaths.GAMEDIR.set(gameDir);
        // The mod gets a fresh bus of its own, but the commands event is posted on
        // NeoForge.EVENT_BUS afterwards, so any handler the mod registers there during
        // construction receives it.
        new ResizeableSubtitles(BusBuilder.builder().build(), CONTAINER);
        NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(DISPATCHER));
        // Any non-null object counts as a player; the tests set this to null to stand for no
        // world.
        Minecraft.getInstance().player = new Object();
    }

    /** Plays one line: a chat command, the mods list's Config button, a click, a drag or the Escape key. */
    public static void play(String line) {
        Minecraft minecraft = Minecraft.getInstance();
        Screen screen = minecraft.gui.screen();
        String[] words = line.trim().split(" +");
        // The slash must be the very first character, because the untrimmed line is tested; the
        // dispatcher gets the rest without it.
        if (line.startsWith("/")) {
            DISPATCHER.execute(line.substring(1));
        } else if (words[0].equals("mods")) {
            // If no config screen factory was registered, getExtensionPoint gives null and this
            // throws NullPointerException, which main prints.
            minecraft.gui.setScreen(CONTAINER.getExtensionPoint(IConfigScreenFactory.class).createScreen(minecraft, MODS_LIST));
        } else if (words[0].equals("esc") && screen != null) {
            screen.onClose();
        } else if (words[0].equals("click") && screen != null) {
            // The index comes from the printed widget list; a missing or bad index throws, while a
            // widget of another kind or an inactive one is skipped without a message.
            if (screen.children().get(Integer.parseInt(words[1])) instanceof Button button && button.active) {
                button.onPress();
            }
        } else if (words[0].equals("drag") && screen != null) {
            if (screen.children().get(Integer.parseInt(words[1])) instanceof AbstractSliderButton slider && slider.active) {
                // The slider clamps to 0..1 before applying, so "drag 1 5" acts like "drag 1 1".
                slider.setValue(Double.parseDouble(words[2]));
            }
        } else {
            // esc, click and drag with no screen open also end here.
            throw new IllegalArgumentException("Unknown input: " + line);
        }
    }
}
