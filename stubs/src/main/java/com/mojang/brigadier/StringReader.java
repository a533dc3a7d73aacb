// Stand-in for Mojang's Brigadier: only what Daybreak and the stand-in server call.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A cursor over a command line. Words are separated by single spaces. */
public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    /** Reads up to the next space or the end, which may give an empty string. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && peek() != ' ') {
            skip();
        }
        return string.substring(start, cursor);
    }

    /** Reads one word as a plain decimal number; on failure the cursor is left where it was. */
    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String word = readUnquotedString();
        if (word.isEmpty()) {
            throw new CommandSyntaxException("Expected double");
        }
        // Only digits, '.' and '-', so Java spellings such as "NaN", "1e3" or "2d" are refused.
        if (word.chars().allMatch(c -> (c >= '0' && c <= '9') || c == '.' || c == '-')) {
            try {
                return Double.parseDouble(word);
            } catch (NumberFormatException e) {
                // Falls through to the error below, for example for "1.2.3" or "-".
            }
        }
        cursor = start;
        throw new CommandSyntaxException("Invalid double '" + word + "'");
    }
}
