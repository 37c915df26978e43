// Stand-in for Brigadier's CommandContext, handed to a running command.
package com.mojang.brigadier.context;

public class CommandContext<S> {
}
