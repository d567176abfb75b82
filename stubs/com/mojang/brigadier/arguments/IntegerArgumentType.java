// Stand-in for Brigadier's integer argument with a lower bound.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Deque;

/**
 * Reads the next token with Integer.parseInt and rejects values below the minimum, with messages
 * worded unlike Brigadier's own.
 */
public final class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;

    private IntegerArgumentType(int minimum) {
        this.minimum = minimum;
    }

    public static IntegerArgumentType integer(int min) {
        return new IntegerArgumentType(min);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return (Integer) context.arguments.get(name);
    }

    @Override
    public Integer parse(Deque<String> tokens) throws CommandSyntaxException {
        String token = tokens.poll();
        int value;
        try {
            value = Integer.parseInt(token);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected an integer, got '" + token + "'");
        }
        if (value < minimum) {
            throw new CommandSyntaxException("Integer must be at least " + minimum + ", got " + value);
        }
        return value;
    }
}
