// Stand-in for the game's frame tick counter handed to HUD callbacks; the mod only passes it on.
package net.minecraft;

public class class_9779 {
}
