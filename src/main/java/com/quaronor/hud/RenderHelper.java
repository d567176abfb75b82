/*
 * Draws text and filled rectangles on a draw context without binding to one fixed text method. On
 * first use, drawText searches the context's runtime class for a method fitting (renderer, text,
 * int, int, int, boolean), then one taking a String instead, and caches the match. Later calls
 * invoke the cached MethodHandle, falling back to Method.invoke. All failures are swallowed, so no
 * match means nothing is drawn.
 */
package com.quaronor.hud;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

public class RenderHelper {
    /**
     * Normally set together; if unreflect failed, drawTextMethod may hold a match while the handle
     * stays null.
     */
    private static MethodHandle drawTextHandle = null;
    private static Method drawTextMethod = null;
    /**
     * Set at the start of init, so a search that finds nothing is never retried.
     */
    private static boolean initialized = false;

    /**
     * The flag is checked again inside this synchronized method, so threads that pass drawText's
     * unsynchronized check still search only once.
     */
    private static synchronized void init(class_332 context, class_327 textRenderer, class_2561 text) {
        if (initialized) return;
        initialized = true;
        MethodHandles.Lookup lookup = MethodHandles.lookup();

        // Look for a method taking (class_327, text, int, int, int, boolean)
        for (Method m : context.getClass().getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (p.length == 6) {
                // First parameter must accept the text renderer, second the text object
                if (p[0].isAssignableFrom(textRenderer.getClass())
                        && (p[1].isAssignableFrom(text.getClass()))
                        && p[2] == int.class && p[3] == int.class
                        && p[4] == int.class && p[5] == boolean.class) {
                    try {
                        // If unreflect throws, drawTextMethod keeps m and the loop continues; a
                        // later match overwrites it, otherwise drawText uses m reflectively.
                        m.setAccessible(true);
                        drawTextMethod = m;
                        drawTextHandle = lookup.unreflect(m);
                        return;
                    } catch (Throwable ignored) {}
                }
            }
        }

        // Alternate variant: String, int, int, int, boolean
        for (Method m : context.getClass().getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (p.length == 6) {
                if (p[0].isAssignableFrom(textRenderer.getClass())
                        && p[1] == String.class
                        && p[2] == int.class && p[3] == int.class
                        && p[4] == int.class && p[5] == boolean.class) {
                    try {
                        m.setAccessible(true);
                        drawTextMethod = m;
                        drawTextHandle = lookup.unreflect(m);
                        return;
                    } catch (Throwable ignored) {}
                }
            }
        }
    }

    public static void drawText(class_332 context, class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        if (!initialized) {
            init(context, textRenderer, text);
        }

        // Any throwable from the handle skips the return and falls through to the reflective path
        // below.
        if (drawTextHandle != null) {
            try {
                // Pass the plain string when the found method takes a String
                if (drawTextMethod != null && drawTextMethod.getParameterTypes()[1] == String.class) {
                    drawTextHandle.invoke(context, textRenderer, text.getString(), x, y, color, shadow);
                } else {
                    drawTextHandle.invoke(context, textRenderer, text, x, y, color, shadow);
                }
                return;
            } catch (Throwable ignored) {}
        }

        // Fallback Reflection Method Invoke
        if (drawTextMethod != null) {
            try {
                if (drawTextMethod.getParameterTypes()[1] == String.class) {
                    drawTextMethod.invoke(context, textRenderer, text.getString(), x, y, color, shadow);
                } else {
                    drawTextMethod.invoke(context, textRenderer, text, x, y, color, shadow);
                }
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Nothing is cached here: whenever the direct call throws, the scan repeats and invokes each
     * five-int public method in turn until one returns normally.
     */
    public static void fill(class_332 context, int x1, int y1, int x2, int y2, int color) {
        try {
            // Direct call first
            context.method_25294(x1, y1, x2, y2, color);
        } catch (Throwable t) {
            // Fallback: any public method taking five ints
            for (Method m : context.getClass().getMethods()) {
                Class<?>[] p = m.getParameterTypes();
                if (p.length == 5 && p[0] == int.class && p[1] == int.class
                        && p[2] == int.class && p[3] == int.class && p[4] == int.class) {
                    try {
                        m.setAccessible(true);
                        m.invoke(context, x1, y1, x2, y2, color);
                        return;
                    } catch (Throwable ignored) {}
                }
            }
        }
    }
}
