// Stand-in for Brigadier's dispatcher: a tree of nodes that parses space-separated input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Walks the tree one token at a time and runs the command of the node reached. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Deque<String> tokens = new ArrayDeque<>(Arrays.asList(input.split(" ", -1)));
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S> node = root;
        while (!tokens.isEmpty()) {
            String token = tokens.peek();
            ArgumentBuilder<S> next = null;
            // A literal that matches the token wins over an argument child.
            for (ArgumentBuilder<S> child : node.children) {
                if (child.type == null ? child.name.equals(token) : next == null) {
                    next = child;
                }
            }
            if (next == null) {
                throw new CommandSyntaxException("Unknown command or argument: '" + token + "' in '" + input + "'");
            }
            if (next.type == null) {
                tokens.poll();
            } else {
                context.arguments.put(next.name, next.type.parse(tokens));
            }
            node = next;
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Incomplete command: '" + input + "'");
        }
        return node.command.run(context);
    }
}
