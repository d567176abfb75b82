// Stand-in for the game client, not the game: it loads the mod as Fabric Loader and Fabric API
// would, then reads standard input a line at a time: "/..." runs a command, "f1" toggles the
// hidden GUI, "f3" the debug screen, and "frames N" renders N HUD frames at about 60 a second.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 {
    private static class_310 instance;
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    public World field_1687 = new World();
    public final Options field_1690 = new Options();
    public final class_327 field_1772 = new class_327();
    private final DebugScreen debugScreen = new DebugScreen();
    private final Deque<Long> frameTimes = new ArrayDeque<>();
    private final PrintStream out;

    /** A started client with a world; it becomes the one method_1551 returns. */
    public class_310(PrintStream out) {
        this.out = out;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /**
     * The loader's part, then the API's: calls every client entrypoint that fabric.mod.json names,
     * then has the mods register their commands on a new dispatcher.
     */
    public static void launch(Path gameDir) throws IOException, ReflectiveOperationException {
        FabricLoader.getInstance().setGameDir(gameDir);
        try (Reader reader = new InputStreamReader(
                class_310.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonElement entrypoints = JsonParser.parseReader(reader).getAsJsonObject().get("entrypoints");
            for (JsonElement entrypoint : entrypoints.getAsJsonObject().getAsJsonArray("client")) {
                Class<?> type = Class.forName(entrypoint.getAsString());
                ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
        dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
    }

    public static void main(String[] args) throws Exception {
        launch(Path.of(args.length == 2 && args[0].equals("--gameDir") ? args[1] : ""));
        class_310 client = new class_310(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            client.run(line);
        }
    }

    public void run(String line) throws InterruptedException {
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), message -> out.println(message.getString()));
            } catch (CommandSyntaxException e) {
                out.println(e.getMessage());
            }
        } else if (line.equals("f1")) {
            field_1690.field_1842 = !field_1690.field_1842;
        } else if (line.equals("f3")) {
            debugScreen.shown = !debugScreen.shown;
        } else if (line.startsWith("frames ")) {
            for (int i = Integer.parseInt(line.substring(7).trim()); i > 0; i--) {
                renderFrame();
                Thread.sleep(1000 / 60);
            }
        }
    }

    private void renderFrame() {
        long now = System.nanoTime();
        frameTimes.addLast(now);
        while (now - frameTimes.peekFirst() >= 1_000_000_000L) {
            frameTimes.pollFirst();
        }
        HudRenderCallback.EVENT.invoker().onHudRender(new class_332(out), new class_9779());
    }

    /** How many frames were rendered in the last second. */
    public int method_47599() {
        return frameTimes.size();
    }

    public DebugScreen method_53526() {
        return debugScreen;
    }

    public static final class World {
    }

    public static final class Options {
        /** The GUI is hidden (F1). */
        public boolean field_1842;
    }

    public static final class DebugScreen {
        private boolean shown;

        public boolean method_53536() {
            return shown;
        }
    }
}
