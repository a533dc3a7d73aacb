// Stand-in for Mojang's Brigadier: only what Daybreak and the stand-in server call.
package com.mojang.brigadier.exceptions;

/** A command line that could not be parsed or run, with a plain message. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
