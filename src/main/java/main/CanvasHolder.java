package main;

/**
 * Holds the running engine canvas, set by GameMidlet.startApp.
 */
public final class CanvasHolder {
    public static GameEngine canvas;
}
