/*
 * Mod entry point for the client side. The constructor loads the shared settings from the game
 * directory, registers the settings screen as this mod's config screen, and adds two listeners to
 * the game event bus. The client command, either the bare mod id or its "open" subcommand, only
 * sets a static flag. A later post-tick consumes that flag and opens the settings screen with no
 * parent, but only while a player exists and no other screen is showing. A tick with no player
 * clears the flag, so requests made outside a world are dropped.
 */
package ru.selrorel.resizeablesubtitles;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

import ru.selrorel.resizeablesubtitles.client.NeoForgeResizeableSubtitlesConfigScreen;

@Mod(ResizeableSubtitlesCommon.MOD_ID)
public class ResizeableSubtitles {
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Set by the command and cleared by the tick handler; shared between the command callback and
     * the tick listener through this static field.
     */
    private static boolean pendingConfigOpen;

    public ResizeableSubtitles(IEventBus modEventBus, ModContainer modContainer) {
        ResizeableSubtitlesCommon.init(FMLPaths.GAMEDIR.get(), LOGGER);
        modContainer.registerExtensionPoint(
                IConfigScreenFactory.class,
                (minecraft, parent) -> new NeoForgeResizeableSubtitlesConfigScreen(parent)
        );
        NeoForge.EVENT_BUS.addListener(this::registerClientCommands);
        NeoForge.EVENT_BUS.addListener(this::onClientTick);
        LOGGER.info("{} initialized", ResizeableSubtitlesCommon.MOD_NAME);
    }

    private void registerClientCommands(RegisterClientCommandsEvent event) {
        event.getDispatcher().register(buildRootCommand());
    }

    private LiteralArgumentBuilder<CommandSourceStack> buildRootCommand() {
        return Commands.literal(ResizeableSubtitlesCommon.MOD_ID)
                .executes(context -> openConfig())
                .then(Commands.literal("open").executes(context -> openConfig()));
    }

    private void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) {
            pendingConfigOpen = false;
            return;
        }

        // Waiting until no screen is shown keeps the settings screen from replacing whatever
        // screen is open when the command runs.
        if (pendingConfigOpen && minecraft.gui.screen() == null) {
            pendingConfigOpen = false;
            minecraft.gui.setScreen(new NeoForgeResizeableSubtitlesConfigScreen(null));
        }
    }

    private int openConfig() {
        pendingConfigOpen = true;
        // Brigadier treats the returned int as the command result; 1 reports one successful
        // execution.
        return 1;
    }
}
