// Stand-in for Brigadier's string argument: one word, or the rest of the input.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

import java.util.Deque;

public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return (String) context.arguments.get(name);
    }

    @Override
    public String parse(Deque<String> tokens) {
        if (!greedy) {
            return tokens.poll();
        }
        // The tokens were split on single spaces, so joining them restores the input exactly.
        String rest = String.join(" ", tokens);
        tokens.clear();
        return rest;
    }
}
