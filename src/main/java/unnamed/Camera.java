package unnamed;

import main.GameEngine;
import main.GameMidlet;

/**
 * The house map's camera: the map pixel at the screen's top-left corner.
 */
final class Camera
{
    static int x, y;

    /**
     * Centres the point on the screen, kept inside the map where the map is larger.
     */
    static void focus(int px, int py)
    {
        x = Math.max(0, Math.min(px - GameEngine.centerX, GameData.mapWidth * 24 - GameEngine.screenWidth));
        y = Math.max(0, Math.min(py - GameEngine.centerY, GameData.mapHeight * 24 - GameEngine.screenHeight));
    }

    /**
     * Enters a map area and looks at the local player.
     */
    static void setArea(int id)
    {
        focus(GameMidlet.player.x, GameMidlet.player.y);
    }
}
