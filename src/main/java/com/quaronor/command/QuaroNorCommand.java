package com.quaronor.command;

import com.quaronor.config.FPSMode;
import com.quaronor.config.QuaroNorConfig;
import com.quaronor.simulator.QuaroNorSimulator;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_5250;
import net.minecraft.class_7157;

/**
 * Client-side command handler for the Fake FPS Mod.
 * 
 * <p>Commands are registered using Fabric's Client Command API v2.
 * All commands are client-side only.</p>
 * 
 * <p>Command structure:</p>
 * <ul>
 *   <li>{@code /quaronor} - Shows current status</li>
 *   <li>{@code /quaronor on|off|toggle} - Enable/disable/toggle the display</li>
 *   <li>{@code /quaronor set <fps>} - Set a fixed FPS value</li>
 *   <li>{@code /quaronor random <min> <max>} - Set random FPS range</li>
 *   <li>{@code /quaronor real} - Show real game FPS</li>
 *   <li>{@code /quaronor reload} - Reload config from file</li>
 *   <li>{@code /quaronor color <color>} - Set text color</li>
 *   <li>{@code /quaronor pos <x> <y>} - Set HUD position</li>
 *   <li>{@code /quaronor prefix <text>} - Set display prefix</li>
 *   <li>{@code /quaronor style <property> <value>} - Change style settings</li>
 * </ul>
 */
public class QuaroNorCommand {
    
    /**
     * Registers all client-side commands for the mod.
     * 
     * <p>This method is called via the {@code ClientCommandRegistrationCallback}
     * during mod initialization.</p>
     * 
     * @param dispatcher The command dispatcher to register commands with
     * @param registryAccess The registry access for context-aware commands
     */
    public static void register(
            CommandDispatcher<FabricClientCommandSource> dispatcher,
            class_7157 registryAccess) {
        
        // Root literal. Running it with no arguments shows the status. Each subcommand is a child
        // node. Handlers return SINGLE_SUCCESS (1) on success and 0 on failure, which Brigadier
        // reports back to the caller.
        dispatcher.register(ClientCommandManager.literal("quaronor")
            
            // /quaronor - Show current status and available commands
            .executes(context -> showStatus(context.getSource()))
            
            // /quaronor on - Enable the display
            .then(ClientCommandManager.literal("on")
                .executes(context -> {
                    // Every handler changes the shared config instance in memory, then saves at
                    // once, so a change lasts across restarts without any separate save step.
                    QuaroNorConfig config = QuaroNorConfig.getInstance();
                    config.enabled = true;
                    QuaroNorConfig.save();
                    sendPrefixFeedback(context.getSource(), 
                        class_2561.method_43470("Counter ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("ENABLED")
                                .method_27695(class_124.field_1060, class_124.field_1067)));
                    return Command.SINGLE_SUCCESS;
                }))
            
            // /quaronor off - Disable the display
            .then(ClientCommandManager.literal("off")
                .executes(context -> {
                    QuaroNorConfig config = QuaroNorConfig.getInstance();
                    config.enabled = false;
                    QuaroNorConfig.save();
                    sendPrefixFeedback(context.getSource(),
                        class_2561.method_43470("Counter ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("DISABLED")
                                .method_27695(class_124.field_1061, class_124.field_1067)));
                    return Command.SINGLE_SUCCESS;
                }))
            
            // /quaronor toggle - Toggle the display state
            .then(ClientCommandManager.literal("toggle")
                .executes(context -> {
                    QuaroNorConfig config = QuaroNorConfig.getInstance();
                    // The flag is flipped before the color and label are chosen, so the feedback
                    // shows the resulting state, not the previous one.
                    config.enabled = !config.enabled;
                    QuaroNorConfig.save();
                    
                    class_124 color = config.enabled ? class_124.field_1060 : class_124.field_1061;
                    String state = config.enabled ? "ENABLED" : "DISABLED";
                    sendPrefixFeedback(context.getSource(),
                        class_2561.method_43470("Counter ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470(state)
                                .method_27695(color, class_124.field_1067)));
                    return Command.SINGLE_SUCCESS;
                }))
            
            // /quaronor set <fps> - Set a fixed FPS value
            .then(ClientCommandManager.literal("set")
                .then(ClientCommandManager.argument("fps", IntegerArgumentType.integer(0))
                    .executes(context -> {
                        // The integer(0) bound rejects negative values while parsing, so fps is
                        // always at least zero here.
                        int fps = IntegerArgumentType.getInteger(context, "fps");
                        QuaroNorConfig config = QuaroNorConfig.getInstance();
                        
                        // Setting a value also switches to FIXED mode and turns the display on, so
                        // the number shows right away. The simulator is then restarted at fps, so
                        // the display begins at the new value instead of carrying on from the old
                        // one.
                        config.mode = FPSMode.FIXED;
                        config.fixedFps = fps;
                        config.enabled = true;  // Auto-enable
                        QuaroNorConfig.save();
                        
                        // Reset simulator with new value
                        QuaroNorSimulator.getInstance().reset(fps);
                        
                        sendPrefixFeedback(context.getSource(),
                            class_2561.method_43470("Fixed FPS set to ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470(String.valueOf(fps))
                                    .method_27695(class_124.field_1060, class_124.field_1067))
                                .method_10852(class_2561.method_43470(" (Mode: FIXED)").method_27692(class_124.field_1063)));
                        return Command.SINGLE_SUCCESS;
                    })))
            
            // /quaronor random <min> <max> - Set random FPS range
            .then(ClientCommandManager.literal("random")
                .then(ClientCommandManager.argument("min", IntegerArgumentType.integer(0))
                    .then(ClientCommandManager.argument("max", IntegerArgumentType.integer(0))
                        .executes(context -> {
                            // Both bounds are at least zero because of the argument limits. Equal
                            // bounds are accepted.
                            int min = IntegerArgumentType.getInteger(context, "min");
                            int max = IntegerArgumentType.getInteger(context, "max");
                            
                            // Swap if min > max
                            if (min > max) {
                                int temp = min;
                                min = max;
                                max = temp;
                            }
                            
                            // The simulator below restarts at the integer midpoint of the range.
                            // For example, 800 and 1200 give 1000, and 800 and 1201 also give
                            // 1000, because the division drops the remainder.
                            QuaroNorConfig config = QuaroNorConfig.getInstance();
                            config.mode = FPSMode.RANDOM;
                            config.randomMinFps = min;
                            config.randomMaxFps = max;
                            config.enabled = true;  // Auto-enable
                            QuaroNorConfig.save();
                            
                            // Reset simulator with new range
                            QuaroNorSimulator.getInstance().reset((min + max) / 2);
                            
                            sendPrefixFeedback(context.getSource(),
                                class_2561.method_43470("Random FPS range set to ").method_27692(class_124.field_1080)
                                    .method_10852(class_2561.method_43470(min + " - " + max)
                                        .method_27695(class_124.field_1075, class_124.field_1067))
                                    .method_10852(class_2561.method_43470(" (Mode: RANDOM)").method_27692(class_124.field_1063)));
                            return Command.SINGLE_SUCCESS;
                        }))))
            
            // /quaronor real - Show the real game FPS
            .then(ClientCommandManager.literal("real")
                .executes(context -> {
                    // Only the mode and the on flag change here. The fixed value and the random
                    // range stay in the config, so a later switch back keeps them.
                    QuaroNorConfig config = QuaroNorConfig.getInstance();
                    config.mode = FPSMode.REAL;
                    config.enabled = true;
                    QuaroNorConfig.save();
                    
                    sendPrefixFeedback(context.getSource(),
                        class_2561.method_43470("Now displaying ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("REAL GAME FPS")
                                .method_27695(class_124.field_1054, class_124.field_1067))
                            .method_10852(class_2561.method_43470(" (Mode: REAL)").method_27692(class_124.field_1063)));
                    return Command.SINGLE_SUCCESS;
                }))
            
            // /quaronor reload - Reload config from disk
            .then(ClientCommandManager.literal("reload")
                .executes(context -> {
                    // Every other subcommand saves right after a change, so reloading only shows a
                    // difference when the file was changed outside the game.
                    QuaroNorConfig.load();
                    sendPrefixFeedback(context.getSource(),
                        class_2561.method_43470("Configuration ").method_27692(class_124.field_1080)
                            .method_10852(class_2561.method_43470("RELOADED")
                                .method_27695(class_124.field_1060, class_124.field_1067))
                            .method_10852(class_2561.method_43470(" from disk.").method_27692(class_124.field_1080)));
                    return Command.SINGLE_SUCCESS;
                }))
            
            // /quaronor color <color> - Set text color
            .then(ClientCommandManager.literal("color")
                .then(ClientCommandManager.argument("color", StringArgumentType.word())
                    .executes(context -> {
                        // word() takes a single token with no spaces. The string is stored as
                        // typed, and its meaning is left to whatever reads textColor.
                        String colorStr = StringArgumentType.getString(context, "color");
                        QuaroNorConfig config = QuaroNorConfig.getInstance();
                        config.textColor = colorStr;
                        QuaroNorConfig.save();
                        
                        sendPrefixFeedback(context.getSource(),
                            class_2561.method_43470("Text color set to ").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470(colorStr)
                                    .method_27695(class_124.field_1068, class_124.field_1067)));
                        return Command.SINGLE_SUCCESS;
                    })))
            
            // /quaronor pos <x> <y> - Set HUD position
            .then(ClientCommandManager.literal("pos")
                .then(ClientCommandManager.argument("x", IntegerArgumentType.integer(0))
                    .then(ClientCommandManager.argument("y", IntegerArgumentType.integer(0))
                        .executes(context -> {
                            // Both offsets are at least zero because of the argument limits.
                            int x = IntegerArgumentType.getInteger(context, "x");
                            int y = IntegerArgumentType.getInteger(context, "y");
                            QuaroNorConfig config = QuaroNorConfig.getInstance();
                            config.xOffset = x;
                            config.yOffset = y;
                            QuaroNorConfig.save();
                            
                            sendPrefixFeedback(context.getSource(),
                                class_2561.method_43470("Position set to X: ").method_27692(class_124.field_1080)
                                    .method_10852(class_2561.method_43470(String.valueOf(x))
                                        .method_27692(class_124.field_1054))
                                    .method_10852(class_2561.method_43470(", Y: ").method_27692(class_124.field_1080))
                                    .method_10852(class_2561.method_43470(String.valueOf(y))
                                        .method_27692(class_124.field_1054)));
                            return Command.SINGLE_SUCCESS;
                        }))))
            
            // /quaronor prefix <text> - Set display prefix
            .then(ClientCommandManager.literal("prefix")
                .then(ClientCommandManager.argument("text", StringArgumentType.greedyString())
                    .executes(context -> {
                        // greedyString() takes the rest of the input, spaces included, so this
                        // must stay the last argument on its branch.
                        String prefix = StringArgumentType.getString(context, "text");
                        QuaroNorConfig config = QuaroNorConfig.getInstance();
                        config.prefix = prefix;
                        QuaroNorConfig.save();
                        
                        sendPrefixFeedback(context.getSource(),
                            class_2561.method_43470("Prefix set to: '").method_27692(class_124.field_1080)
                                .method_10852(class_2561.method_43470(prefix)
                                    .method_27692(class_124.field_1068))
                                .method_10852(class_2561.method_43470("'").method_27692(class_124.field_1080)));
                        return Command.SINGLE_SUCCESS;
                    })))
            
            // /quaronor style <property> <value> - Change style settings
            .then(ClientCommandManager.literal("style")
                .then(ClientCommandManager.argument("property", StringArgumentType.word())
                    .then(ClientCommandManager.argument("value", StringArgumentType.word())
                        .executes(context -> {
                            // The property name is lowercased so that "Shadow" or "BOLD" still
                            // match. Boolean.parseBoolean gives true only for "true" in any letter
                            // case. Any other word, such as "yes" or "1", sets the property to
                            // false.
                            String prop = StringArgumentType.getString(context, "property").toLowerCase();
                            boolean val = Boolean.parseBoolean(StringArgumentType.getString(context, "value"));
                            QuaroNorConfig config = QuaroNorConfig.getInstance();
                            
                            switch (prop) {
                                case "shadow" -> config.shadow = val;
                                case "bold" -> config.bold = val;
                                // "bg" and "background" are aliases for the same field.
                                case "bg", "background" -> config.background = val;
                                // An unknown property returns 0 before the save below, so the
                                // config file is left untouched.
                                default -> {
                                    sendPrefixFeedback(context.getSource(),
                                        class_2561.method_43470("Unknown style property: " + prop + " (use shadow, bold, bg)")
                                            .method_27692(class_124.field_1061));
                                    return 0;
                                }
                            }
                            // This line is reached only for one of the three known properties.
                            QuaroNorConfig.save();
                            sendPrefixFeedback(context.getSource(),
                                class_2561.method_43470("Style '" + prop + "' set to " + val)
                                    .method_27692(class_124.field_1060));
                            return Command.SINGLE_SUCCESS;
                        })))));
    }
    
    /**
     * Displays the current mod status to the player.
     * Shows all current settings in a formatted, colorful display.
     * 
     * @param source The command source to send feedback to
     * @return Command result code (SINGLE_SUCCESS = success)
     */
    private static int showStatus(FabricClientCommandSource source) {
        // Read-only. The status view changes nothing and does not save.
        QuaroNorConfig config = QuaroNorConfig.getInstance();
        
        // Build formatted status message
        class_5250 header = class_2561.method_43470("--- Fake FPS Mod v1.0.0 ---")
            .method_27695(class_124.field_1065, class_124.field_1067);
        
        source.sendFeedback(header);
        
        // Status line
        source.sendFeedback(class_2561.method_43470(" Status: ").method_27692(class_124.field_1080)
            .method_10852(config.enabled 
                ? class_2561.method_43470("ENABLED").method_27695(class_124.field_1060, class_124.field_1067)
                : class_2561.method_43470("DISABLED").method_27695(class_124.field_1061, class_124.field_1067))
            .method_10852(class_2561.method_43470(" | Mode: ").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470(config.mode.name())
                .method_27695(class_124.field_1075, class_124.field_1067)));
        
        // Values line
        source.sendFeedback(class_2561.method_43470(" Fixed FPS: ").method_27692(class_124.field_1080)
            .method_10852(class_2561.method_43470(String.valueOf(config.fixedFps))
                .method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(" | Random Range: ").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470(config.randomMinFps + " - " + config.randomMaxFps)
                .method_27692(class_124.field_1068)));
        
        // Display settings
        source.sendFeedback(class_2561.method_43470(" Position: ").method_27692(class_124.field_1080)
            .method_10852(class_2561.method_43470("X=" + config.xOffset + ", Y=" + config.yOffset)
                .method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(" | Color: ").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470(config.textColor)
                .method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(" | Shadow: ").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470(String.valueOf(config.shadow))
                .method_27692(class_124.field_1068)));
        
        // Quick command hints as clickable buttons
        class_5250 cmds = class_2561.method_43470(" Quick commands: ").method_27692(class_124.field_1080);
        // These hints only fill in the command text. The numbers in the set and random hints are
        // sample values, not the current settings.
        cmds.method_10852(createClickableCommand("/quaronor on", class_124.field_1060));
        cmds.method_10852(class_2561.method_43470(" "));
        cmds.method_10852(createClickableCommand("/quaronor off", class_124.field_1061));
        cmds.method_10852(class_2561.method_43470(" "));
        cmds.method_10852(createClickableCommand("/quaronor set 999", class_124.field_1054));
        cmds.method_10852(class_2561.method_43470(" "));
        cmds.method_10852(createClickableCommand("/quaronor random 800 1200", class_124.field_1075));
        cmds.method_10852(class_2561.method_43470(" "));
        cmds.method_10852(createClickableCommand("/quaronor real", class_124.field_1076));
        
        source.sendFeedback(cmds);
        
        return Command.SINGLE_SUCCESS;
    }
    
    /**
     * Creates a clickable command Text element.
     * When clicked, the command text is suggested in the chat field.
     * 
     * @param cmd The command to suggest
     * @param color The color for the command text
     * @return A styled clickable Text element
     */
    private static class_5250 createClickableCommand(String cmd, class_124 color) {
        // The visible label wraps cmd in brackets, but the click payload is the bare cmd, so the
        // filled-in text can run as it is.
        return class_2561.method_43470("[" + cmd + "]")
            .method_27692(color)
            .method_27694(style -> style
                .method_10958(new class_2558(class_2558.class_2559.field_11745, cmd))
                .method_10949(new class_2568(class_2568.class_5247.field_24342,
                    class_2561.method_43470("Click to suggest: " + cmd))));
    }
    
    /**
     * Helper to send feedback with the mod prefix.
     * 
     * @param source The command source
     * @param message The message to send
     */
    private static void sendPrefixFeedback(FabricClientCommandSource source, class_2561 message) {
        // A new prefix is built on each call because the message is appended onto it. Reusing one
        // instance would pile up earlier messages.
        class_5250 prefix = class_2561.method_43470("[QuaroNor] ")
            .method_27695(class_124.field_1077, class_124.field_1067);
        source.sendFeedback(prefix.method_10852(message));
    }
}
