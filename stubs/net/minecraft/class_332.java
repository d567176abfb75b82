// Stand-in for the game's draw context: prints each draw call as one line instead of drawing it.
package net.minecraft;

import java.io.PrintStream;
import java.util.List;

public class class_332 {
    private final PrintStream out;

    public class_332(PrintStream out) {
        this.out = out;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        out.printf("fill %d,%d %d,%d #%08X%n", x1, y1, x2, y2, color);
    }

    public void drawText(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        List<class_124> formats = text instanceof class_5250 mutable ? mutable.formats : List.of();
        out.printf("text \"%s\" at %d,%d #%08X shadow=%b formats=%s%n", text.getString(), x, y, color, shadow, formats);
    }
}
