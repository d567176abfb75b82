package com.quaronor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.quaronor.config.FPSMode;
import com.quaronor.config.QuaroNorConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.minecraft.class_7157;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads the mod as the stand-in client does, then drives its commands and HUD frames. */
class QuaroNorTest {
    @TempDir
    static Path gameDir;
    static Path configFile;
    static boolean defaultsWrittenAtLaunch;
    /**
     * This is kept apart from the client's private dispatcher, which only receives "/" lines
     * passed to run().
     */
    static final CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();

    final List<class_2561> feedback = new ArrayList<>();
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    class_310 client;

    @BeforeAll
    static void launch() throws Exception {
        configFile = gameDir.resolve("config/quaronor.json");
        class_310.launch(gameDir);
        defaultsWrittenAtLaunch = Files.exists(configFile);
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
    }

    @BeforeEach
    void freshClientAndDefaults() throws Exception {
        // With the file gone, load() starts from defaults and writes them back; the test at 252
        // relies on the file holding fixedFps 999 without any command saving it.
        Files.deleteIfExists(configFile);
        QuaroNorConfig.load();
        // The new client becomes the one method_1551 returns, so F1, F3 and the frame history
        // start clean.
        client = new class_310(new PrintStream(output, true));
    }

    /**
     * Clearing first makes feedback.get(0) the first message of this command; the command's own
     * int result is returned.
     */
    int command(String input) throws CommandSyntaxException {
        feedback.clear();
        return dispatcher.execute(input, feedback::add);
    }

    /**
     * Only this line's prints are returned; "frames N" sleeps about 16 ms a frame, so 30 frames
     * take roughly half a second.
     */
    List<String> run(String line) throws InterruptedException {
        output.reset();
        client.run(line);
        return output.toString().lines().toList();
    }

    /**
     * A line that does not start with the FPS text stays unchanged, and parseInt then throws; for
     * example, "text \"FPS: 120\" at 4,4 ..." gives 120.
     */
    static int shownFps(String textLine) {
        return Integer.parseInt(textLine.replaceAll("^text \"FPS: (\\d+)\".*", "$1"));
    }

    static QuaroNorConfig config() {
        return QuaroNorConfig.getInstance();
    }

    static QuaroNorConfig saved() throws Exception {
        return new Gson().fromJson(Files.readString(configFile), QuaroNorConfig.class);
    }

    @Test
    void loadWritesDefaultsAndRegistersCommandAndHud() throws Exception {
        assertTrue(defaultsWrittenAtLaunch);
        // A "/" line goes through the client's own dispatcher, which proves the mod registered its
        // commands there at launch.
        assertEquals(List.of("[QuaroNor] Counter DISABLED"), run("/quaronor off"));
        assertEquals(List.of(), run("frames 1"));
        run("/quaronor on");
        // The defaults are green 0xFF55FF55 at 4,4 with a shadow.
        assertEquals(List.of("text \"FPS: 999\" at 4,4 #FF55FF55 shadow=true formats=[]"), run("frames 1"));
    }

    @Test
    void hudDrawsStyledTextAndBackgroundBox() throws Exception {
        command("quaronor pos 10 20");
        command("quaronor color #FF0000");
        command("quaronor style bold true");
        command("quaronor style shadow false");
        command("quaronor style bg true");
        // "FPS: 999" is 8 characters of 6 px and 9 px high; the box reaches 2 px beyond it.
        assertEquals(List.of("fill 8,18 60,31 #60000000",
                "text \"FPS: 999\" at 10,20 #FFFF0000 shadow=false formats=[field_1067]"), run("frames 1"));
    }

    @Test
    void hudDrawsNothingWhenDisabledWithoutWorldOrHidden() throws Exception {
        command("quaronor off");
        assertEquals(List.of(), run("frames 1"));
        command("quaronor on");
        // A null world suppresses drawing.
        client.field_1687 = null;
        assertEquals(List.of(), run("frames 1"));
        client.field_1687 = new class_310.World();
        run("f1");
        assertEquals(List.of(), run("frames 1"));
        // The second f1 shows the GUI again, and f3 then opens the debug screen, which hides the
        // counter while hideInF3 keeps its default true.
        run("f1");
        run("f3");
        assertEquals(List.of(), run("frames 1"));
        // The field is read on each frame, so the change takes effect without a save.
        config().hideInF3 = false;
        assertEquals(1, run("frames 1").size());
    }

    @Test
    void statusShowsFiveLinesWithClickableHints() throws Exception {
        assertEquals(1, command("quaronor"));
        assertEquals(5, feedback.size());
        assertEquals(" Status: ENABLED | Mode: FIXED", feedback.get(1).getString());
        // The fifth line carries its hint as the first appended text, whose click value runs the
        // command.
        class_5250 hint = (class_5250) ((class_5250) feedback.get(4)).siblings.get(0);
        assertEquals("[/quaronor on]", hint.getString());
        assertEquals("/quaronor on", hint.style.click().value());
    }

    @Test
    void onOffToggleSwitchAndSave() throws Exception {
        command("quaronor off");
        assertFalse(saved().enabled);
        command("quaronor toggle");
        assertEquals("[QuaroNor] Counter ENABLED", feedback.get(0).getString());
        assertTrue(saved().enabled);
        command("quaronor toggle");
        command("quaronor on");
        assertTrue(saved().enabled);
    }

    @Test
    void setShowsFixedValueAndParserRefusesNegative() throws Exception {
        // The counter is turned off first, and the frame drawn at 150 shows that set also turns it
        // back on.
        command("quaronor off");
        assertEquals(1, command("quaronor set 120"));
        assertEquals("[QuaroNor] Fixed FPS set to 120 (Mode: FIXED)", feedback.get(0).getString());
        assertEquals(120, saved().fixedFps);
        assertEquals(120, shownFps(run("frames 1").get(0)));
        // The parser rejects -5 before the command runs, so the value of 120 stays in place.
        assertThrows(CommandSyntaxException.class, () -> command("quaronor set -5"));
        assertEquals(120, config().fixedFps);
    }

    @Test
    void randomSwapsReversedBoundsRestartsAtMidpointAndWandersInside() throws Exception {
        // The first range and frame give the counter a running value, so the next command has to
        // restart it instead of continuing from it.
        command("quaronor random 100 300");
        run("frames 1");
        command("quaronor random 400 100");
        assertEquals(100, saved().randomMinFps);
        assertEquals(400, saved().randomMaxFps);
        assertEquals(FPSMode.RANDOM, saved().mode);
        List<Integer> shown = run("frames 30").stream().map(QuaroNorTest::shownFps).toList();
        // The bounds 400 and 100 are stored swapped, and (100+400)/2 gives 250; one unit of slack
        // is allowed.
        assertTrue(Math.abs(shown.get(0) - 250) <= 1, "starts at the midpoint: " + shown);
        assertTrue(shown.stream().allMatch(fps -> fps >= 100 && fps <= 400), shown.toString());
        // The default interval of 150 ms makes several updates fall within the 30 frames.
        assertTrue(shown.stream().distinct().count() > 1, "wanders: " + shown);
        command("quaronor random 50 50");
        assertEquals(50, shownFps(run("frames 1").get(0)));
    }

    @Test
    void realShowsTheClientsFpsAndNullModeShowsFixed() throws Exception {
        command("quaronor real");
        assertEquals(FPSMode.REAL, saved().mode);
        // The fresh client has rendered 1, 2, then 3 frames within the last second, which is the
        // count method_47599 gives.
        assertEquals(List.of(1, 2, 3), run("frames 3").stream().map(QuaroNorTest::shownFps).toList());
        config().mode = null;
        assertEquals(999, shownFps(run("frames 1").get(0)));
    }

    @Test
    void reloadReadsEditedFileAndValidateCorrectsIt() throws Exception {
        // Every value here is out of range, null, blank or unknown, so reloading exercises each
        // correction that validate makes.
        Files.writeString(configFile, "{\"fixedFps\": 77, \"randomMinFps\": -5, \"randomMaxFps\": -10,"
                + " \"smoothingSpeed\": 3, \"updateIntervalMs\": 5, \"prefix\": null, \"suffix\": null,"
                + " \"textColor\": \" \", \"mode\": \"BOGUS\"}");
        command("quaronor reload");
        QuaroNorConfig config = config();
        assertEquals(77, config.fixedFps);
        assertEquals(0, config.randomMinFps);
        // The maximum of -10 is first raised to 0, and then to the minimum, which is also 0.
        assertEquals(0, config.randomMaxFps);
        assertEquals(0.15, config.smoothingSpeed);
        assertEquals(20, config.updateIntervalMs);
        assertEquals("FPS: ", config.prefix);
        assertEquals("", config.suffix);
        assertEquals("green", config.textColor);
        assertEquals(FPSMode.FIXED, config.mode);
        // validate can also be called directly: a negative fixed value goes to 0, and a maximum of
        // 0 below the new minimum of 10 is raised to 10.
        config.fixedFps = -3;
        config.randomMinFps = 10;
        config.validate();
        assertEquals(0, config.fixedFps);
        assertEquals(10, config.randomMaxFps);
    }

    @Test
    void emptyOrBrokenFileFallsBackToDefaultsAndIsWrittenBack() throws Exception {
        for (String content : new String[] {"", "not json at all"}) {
            // Setting 5 first makes a fallback to 999 visible, and saved() then shows that reload
            // wrote the defaults back.
            command("quaronor set 5");
            Files.writeString(configFile, content);
            command("quaronor reload");
            assertEquals(999, config().fixedFps);
            assertEquals(999, saved().fixedFps);
        }
    }

    @Test
    void colorCommandAndTextColorRules() throws Exception {
        command("quaronor color #80FF0000");
        assertEquals("#80FF0000", saved().textColor);
        // An #AARRGGBB value keeps its own alpha.
        assertEquals(0x80FF0000, config().resolveTextColor());
        config().textColor = "  ReD ";
        // Names are trimmed and matched regardless of case, a six-digit hex value gets alpha FF,
        // and bad hex or an unknown name falls back to green.
        assertEquals(0xFFFF5555, config().resolveTextColor());
        config().textColor = "#00FF00";
        assertEquals(0xFF00FF00, config().resolveTextColor());
        config().textColor = "#zz";
        assertEquals(0xFF55FF55, config().resolveTextColor());
        config().textColor = "blurple";
        assertEquals(0xFF55FF55, config().resolveTextColor());
        config().textColor = "rainbow";
        // Only the alpha is fixed for rainbow, so only that is checked.
        assertEquals(0xFF, config().resolveTextColor() >>> 24);
    }

    @Test
    void backgroundColorRules() {
        config().backgroundColor = "#112233";
        // A six-digit background gets alpha 0x80 rather than the FF that text colors get, and bad
        // or null input gives 0x60000000.
        assertEquals(0x80112233, config().resolveBackgroundColor());
        config().backgroundColor = "#AA112233";
        assertEquals(0xAA112233, config().resolveBackgroundColor());
        config().backgroundColor = "#xyz";
        assertEquals(0x60000000, config().resolveBackgroundColor());
        config().backgroundColor = null;
        assertEquals(0x60000000, config().resolveBackgroundColor());
    }

    @Test
    void posAndPrefixMoveAndRelabelTheText() throws Exception {
        command("quaronor pos 30 40");
        // The greedy argument keeps the double space and the trailing space, because the stub
        // splits on single spaces.
        command("quaronor prefix My  FPS = ");
        assertEquals("My  FPS = ", saved().prefix);
        assertEquals(30, saved().xOffset);
        assertTrue(run("frames 1").get(0).startsWith("text \"My  FPS = 999\" at 30,40 "));
    }

    @Test
    void styleUnknownPropertyReturnsZeroAndSavesNothing() throws Exception {
        // This change is made only in memory, so the file keeps 999 until something saves.
        config().fixedFps = 5;
        assertEquals(0, command("quaronor style italic true"));
        assertEquals("[QuaroNor] Unknown style property: italic (use shadow, bold, bg)", feedback.get(0).getString());
        assertEquals(999, saved().fixedFps);
        // "Background" is accepted as well as "bg", and saving writes the whole in-memory config,
        // including the unsaved 5.
        assertEquals(1, command("quaronor style Background true"));
        assertTrue(saved().background);
        assertEquals(5, saved().fixedFps);
    }

    @Test
    void configIsKeptAcrossANewLoadWithFileOnlyKeys() throws Exception {
        command("quaronor set 321");
        // These replacements depend on the exact spacing Gson writes; a mismatch leaves the file
        // unchanged and the checks below fail.
        String json = Files.readString(configFile).replace("\"suffix\": \"\"", "\"suffix\": \" fps\"")
                .replace("\"hideInF3\": true", "\"hideInF3\": false")
                .replace("\"updateIntervalMs\": 150", "\"updateIntervalMs\": 400");
        Files.writeString(configFile, json);
        QuaroNorConfig.load();
        assertEquals(400, config().updateIntervalMs);
        // With hideInF3 now false, opening F3 no longer hides the counter.
        run("f3");
        assertTrue(run("frames 1").get(0).startsWith("text \"FPS: 321 fps\""));
    }
}
