package com.quaronor.simulator;

import com.quaronor.config.QuaroNorConfig;

import java.util.Random;

import net.minecraft.class_310;

/**
 * One shared instance, so all callers see a single continuous RANDOM sequence.
 */
public class QuaroNorSimulator {
    private static final QuaroNorSimulator INSTANCE = new QuaroNorSimulator();

    private final Random random = new Random();

    private double currentFps = 999.0;
    private double targetFps = 999.0;
    private long lastTargetChangeTime = 0L;
    private long lastUpdateTime = 0L;

    public static QuaroNorSimulator getInstance() {
        return INSTANCE;
    }

    public int getFps(QuaroNorConfig config, class_310 client) {
        if (config.mode == null) return config.fixedFps;

        return switch (config.mode) {
            case REAL -> client.method_47599();
            case FIXED -> config.fixedFps;
            case RANDOM -> updateRandomFps(config);
            default -> config.fixedFps;
        };
    }

    private int updateRandomFps(QuaroNorConfig config) {
        // Tolerates a config where min exceeds max, e.g. one that was never validated.
        int min = Math.min(config.randomMinFps, config.randomMaxFps);
        int max = Math.max(config.randomMinFps, config.randomMaxFps);

        if (min == max) {
            return min;
        }

        long now = System.currentTimeMillis();

        // Re-center when the current value lies outside the range
        if (currentFps < min || currentFps > max) {
            currentFps = (min + max) / 2.0;
            targetFps = currentFps;
            lastTargetChangeTime = now;
            lastUpdateTime = now;
        }

        // Pick a new random target every updateIntervalMs
        if (now - lastTargetChangeTime >= config.updateIntervalMs) {
            lastTargetChangeTime = now;
            int range = max - min;
            // The window is a quarter of the range, but at least 10; e.g. 800..1200 gives ±100.
            double localVariance = Math.max(10.0, range * 0.25);

            // Random target in a window around the current value
            double newTarget = currentFps + (random.nextDouble() * 2.0 - 1.0) * localVariance;

            // Occasionally jump to any value within the whole range
            if (random.nextDouble() < 0.15) {
                newTarget = min + random.nextDouble() * range;
            }

            targetFps = Math.max(min, Math.min(max, newTarget));
        }

        // Frame delta interpolation
        double deltaSec = (now - lastUpdateTime) / 1000.0;
        lastUpdateTime = now;

        // Gaps of 0.5 s or more, such as on the first call, skip blending and jitter, so a pause
        // does not make the value leap.
        if (deltaSec > 0 && deltaSec < 0.5) {
            // Interpolate towards targetFps based on smoothing speed configuration
            double speed = Math.max(1.0, config.smoothingSpeed * 25.0);
            double blend = 1.0 - Math.exp(-speed * deltaSec);
            currentFps += (targetFps - currentFps) * blend;

            // Small random noise on every update
            double jitter = (random.nextDouble() - 0.5) * 1.2;
            currentFps += jitter;
        }

        // Keep current FPS bounded strictly inside min-max
        currentFps = Math.max(min, Math.min(max, currentFps));

        return (int) Math.round(currentFps);
    }

    /**
     * Sets both values to baseFps and restarts both timers. A base outside the RANDOM range is
     * re-centred on the next update.
     */
    public void reset(int baseFps) {
        currentFps = baseFps;
        targetFps = baseFps;
        lastTargetChangeTime = System.currentTimeMillis();
        lastUpdateTime = System.currentTimeMillis();
    }
}
