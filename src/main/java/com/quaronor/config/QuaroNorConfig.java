/*
 * Holds the HUD counter's settings as one shared instance. load reads that instance from a JSON
 * file in the Fabric config directory, and save writes it back. load replaces the instance with
 * the parsed object and validates it, or installs fresh defaults and writes them out when the file
 * is missing, empty or unreadable. Callers read fields through getInstance, and the two resolve
 * methods turn the stored color strings into packed ARGB ints for drawing.
 */
package com.quaronor.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide settings kept in quaronor.json in the Fabric config directory. Gson maps the public
 * fields to JSON keys by name.
 */
public class QuaroNorConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("QuaroNor/Config");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE_NAME = "quaronor.json";

    /**
     * Starts as defaults and setInstance refuses null, so getInstance never returns null, even
     * before load runs.
     */
    private static QuaroNorConfig INSTANCE = new QuaroNorConfig();

    public boolean enabled = true;
    public FPSMode mode = FPSMode.FIXED;
    public int fixedFps = 999;
    public int randomMinFps = 800;
    public int randomMaxFps = 1200;
    public String prefix = "FPS: ";
    public String suffix = "";
    public String textColor = "green";
    public boolean bold = false;
    public boolean shadow = true;
    public boolean background = false;
    public String backgroundColor = "#60000000";
    public int xOffset = 4;
    public int yOffset = 4;
    public boolean hideInF3 = true;
    public double smoothingSpeed = 0.15;
    public int updateIntervalMs = 150;

    public static QuaroNorConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Installs an instance without running validate, so its fields may still hold values validate
     * would correct.
     */
    public static void setInstance(QuaroNorConfig instance) {
        if (instance != null) {
            INSTANCE = instance;
        }
    }

    private static Path getConfigPath() {
        return FabricLoader.getInstance().getConfigDir().resolve(CONFIG_FILE_NAME);
    }

    public static void load() {
        Path path = getConfigPath();
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                // Gson builds the object through the no-argument constructor, so keys absent from
                // the file keep their initializer defaults; an empty file yields null and drops to
                // the default path below.
                QuaroNorConfig loaded = GSON.fromJson(reader, QuaroNorConfig.class);
                if (loaded != null) {
                    INSTANCE = loaded;
                    INSTANCE.validate();
                    LOGGER.info("Fake FPS configuration loaded successfully.");
                    return;
                }
            } catch (Exception e) {
                // Catching everything, including Gson syntax errors, keeps a broken file from
                // throwing out of load.
                LOGGER.error("Failed to load Fake FPS configuration, using defaults.", e);
            }
        }
        // Fallback or first time save
        INSTANCE = new QuaroNorConfig();
        // Writing the defaults creates the file on first run and also replaces a file that failed
        // to parse.
        save();
    }

    public static void save() {
        Path path = getConfigPath();
        try {
            if (path.getParent() != null) {
                Files.createDirectories(path.getParent());
            }
            // newBufferedWriter truncates any existing file before Gson writes the current
            // instance.
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(INSTANCE, writer);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to save Fake FPS configuration.", e);
        }
    }

    /**
     * Clamps numbers into range and replaces null or blank strings and a null mode with defaults.
     * randomMinFps is fixed first so the max check uses the corrected min: min -5 and max -10 both
     * become 0.
     */
    public void validate() {
        if (randomMinFps < 0) randomMinFps = 0;
        if (randomMaxFps < randomMinFps) randomMaxFps = randomMinFps;
        if (fixedFps < 0) fixedFps = 0;
        if (smoothingSpeed <= 0 || smoothingSpeed > 1.0) smoothingSpeed = 0.15;
        if (updateIntervalMs < 20) updateIntervalMs = 20;
        if (prefix == null) prefix = "FPS: ";
        if (suffix == null) suffix = "";
        if (textColor == null || textColor.trim().isEmpty()) textColor = "green";
        if (mode == null) mode = FPSMode.FIXED;
    }

    /**
     * Maps a case-insensitive name or '#' hex string to an ARGB int; the renderer calls it on
     * every draw, which is what lets the rainbow case animate.
     */
    public int resolveTextColor() {
        String col = textColor.trim().toLowerCase();
        return switch (col) {
            case "white" -> 0xFFFFFFFF;
            case "green" -> 0xFF55FF55;
            case "yellow" -> 0xFFFFFF55;
            case "red" -> 0xFFFF5555;
            case "blue" -> 0xFF5555FF;
            case "purple", "magenta", "pink" -> 0xFFFF55FF;
            case "aqua", "cyan" -> 0xFF55FFFF;
            case "gold", "orange" -> 0xFFFFAA00;
            case "gray", "grey" -> 0xFFAAAAAA;
            case "rainbow", "chroma" -> {
                // The hue completes one cycle every 4000 ms; 1000 ms into a cycle it is 0.25.
                float hue = (System.currentTimeMillis() % 4000L) / 4000.0f;
                int rgb = Color.HSBtoRGB(hue, 0.8f, 1.0f);
                yield 0xFF000000 | (rgb & 0x00FFFFFF);
            }
            default -> {
                if (col.startsWith("#")) {
                    try {
                        // Parsed as long because eight-digit values above 0x7FFFFFFF would make
                        // Integer.parseInt throw.
                        long parsed = Long.parseLong(col.substring(1), 16);
                        // col still includes the '#', so a length of 7 or less means at most six
                        // hex digits: "#ff0000" becomes 0xFFFF0000 with full alpha added, while
                        // "#80ff0000" keeps its own alpha and yields 0x80FF0000 after the cast.
                        if (col.length() <= 7) {
                            yield 0xFF000000 | (int) parsed;
                        }
                        yield (int) parsed;
                    } catch (NumberFormatException e) {
                        yield 0xFF55FF55; // default green on fail
                    }
                }
                yield 0xFF55FF55; // default green
            }
        };
    }

    public int resolveBackgroundColor() {
        if (backgroundColor != null && backgroundColor.startsWith("#")) {
            try {
                long parsed = Long.parseLong(backgroundColor.substring(1), 16);
                // Six-digit backgrounds get half alpha instead of full: "#000000" gives
                // 0x80000000, while the nine-character default "#60000000" is used as parsed.
                if (backgroundColor.length() <= 7) {
                    return 0x80000000 | (int) parsed;
                }
                return (int) parsed;
            } catch (NumberFormatException e) {
                return 0x60000000; // default semi-transparent
            }
        }
        // Null or values without '#' fall back to the same translucent default as a parse failure.
        return 0x60000000;
    }
}
