package com.quaronor;

import com.quaronor.command.QuaroNorCommand;
import com.quaronor.config.QuaroNorConfig;
import com.quaronor.hud.QuaroNorHudRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fake FPS Mod - Client-Side Performance Display Utility
 * 
 * A visual HUD utility that displays a custom FPS value on-screen.
 * The overlay is configurable in terms of position, color, and style.
 * 
 * @see QuaroNorConfig
 * @see QuaroNorHudRenderer
 */
@Environment(EnvType.CLIENT)
public class QuaroNorMod implements ClientModInitializer {
    
    /**
     * Mod identifier.
     */
    public static final String MOD_ID = "quaronor";
    
    /**
     * Logger instance for this mod.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    
    /**
     * Loads the config before registering the renderer and commands, so that anything they read
     * already holds saved values. Registering only subscribes to events, and neither callback runs
     * until the game fires it.
     */
    @Override
    public void onInitializeClient() {
        // The start and end messages go to the mod's own logger, named after MOD_ID.
        LOGGER.info("Initializing Fake FPS Mod...");
        
        // Load configuration on startup
        QuaroNorConfig.load();
        
        // Register HUD rendering callback
        HudRenderCallback.EVENT.register(new QuaroNorHudRenderer());
        
        // Register client-side commands
        ClientCommandRegistrationCallback.EVENT.register(QuaroNorCommand::register);
        
        LOGGER.info("Fake FPS Mod initialized successfully!");
    }
}
