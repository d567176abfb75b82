/*
 * Draws the FPS counter on the HUD each time the render callback fires, using the shared config
 * and simulator. Each call rechecks the enable flag, client state and the hide-GUI and
 * debug-screen conditions. It then asks the simulator for a number, builds the prefix, number and
 * suffix text, and optionally fills a padded background. The text itself is drawn through
 * RenderHelper. Everything sits inside one catch of Throwable, so the callback never throws.
 */
package com.quaronor.hud;

import com.quaronor.config.QuaroNorConfig;
import com.quaronor.simulator.QuaroNorSimulator;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;
import net.minecraft.class_9779;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QuaroNorHudRenderer implements HudRenderCallback {
    private static final Logger LOGGER = LoggerFactory.getLogger("QuaroNor/HUD");
    /**
     * Static, so once one failure is logged every later error is silent for the rest of the
     * process and those frames draw nothing.
     */
    private static boolean errorLogged = false;

    @Override
    public void onHudRender(class_332 drawContext, class_9779 tickCounter) {
        try {
            // Read fresh on every call, so a load or setInstance shows on the next draw.
            QuaroNorConfig config = QuaroNorConfig.getInstance();
            if (!config.enabled) {
                return;
            }

            class_310 client = class_310.method_1551();
            if (client == null || client.field_1687 == null) {
                return;
            }

            // Do not render if F1 (Hide GUI) is active
            if (client.field_1690.field_1842) {
                return;
            }

            // Do not render if F3 (Debug Screen) is visible and configured to hide
            if (config.hideInF3 && client.method_53526().method_53536()) {
                return;
            }

            int fps = QuaroNorSimulator.getInstance().getFps(config, client);

            // Compose display text
            String fullString = (config.prefix != null ? config.prefix : "")
                    + fps
                    + (config.suffix != null ? config.suffix : "");

            class_5250 text = class_2561.method_43470(fullString);
            if (config.bold) {
                text = text.method_27692(class_124.field_1067);
            }

            class_327 textRenderer = client.field_1772;
            int x = config.xOffset;
            int y = config.yOffset;
            int color = config.resolveTextColor();

            // Render background behind the text
            if (config.background) {
                // Measured after the bold style is applied, so the box width follows the styled
                // text.
                int width = textRenderer.method_27525(text);
                int height = 9; // line height of the font
                int bgColor = config.resolveBackgroundColor();
                // Pads 2 px on every side: with offsets 4,4 and a width of 40, the box spans (2,2)
                // to (46,15).
                RenderHelper.fill(drawContext, x - 2, y - 2, x + width + 2, y + height + 2, bgColor);
            }

            // Draw text through the reflective dispatcher
            RenderHelper.drawText(drawContext, textRenderer, text, x, y, color, config.shadow);

        } catch (Throwable t) {
            if (!errorLogged) {
                errorLogged = true;
                LOGGER.error("Error rendering Fake FPS HUD element", t);
            }
        }
    }
}
