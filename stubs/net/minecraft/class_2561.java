// Stand-in for the game's text type: a literal string and what is appended to it.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    /** The plain string, with every appended text after it. */
    String getString();
}
