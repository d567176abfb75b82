/*
 * Selects where the displayed FPS number comes from: fixed, random or real.
 */
package com.quaronor.config;

public enum FPSMode {
    FIXED,
    RANDOM,
    REAL
}
