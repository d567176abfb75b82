// Stand-in for Brigadier's argument type: takes its value from the front of the remaining tokens.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Deque;

public interface ArgumentType<T> {
    T parse(Deque<String> tokens) throws CommandSyntaxException;
}
