// Stand-in for the game's mutable text: a string with its formats, its style and appended texts.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    public final List<class_124> formats = new ArrayList<>();
    public final List<class_2561> siblings = new ArrayList<>();
    public Style style = new Style(null, null);
    private final String text;

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_27692(class_124 format) {
        formats.add(format);
        return this;
    }

    public class_5250 method_27695(class_124... formats) {
        this.formats.addAll(Arrays.asList(formats));
        return this;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<Style> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(text);
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    /** What happens on a click on the text and what shows on hovering it. */
    public record Style(class_2558 click, class_2568 hover) {
        public Style method_10958(class_2558 click) {
            return new Style(click, hover);
        }

        public Style method_10949(class_2568 hover) {
            return new Style(click, hover);
        }
    }
}
