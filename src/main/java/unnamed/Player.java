package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameEngine;

/**
 * A person on the house map; the local player walks with the keys.
 */
public class Player extends MapCharacter
{
    static final int DIRECTION_LEFT = 1;

    private static final int STEP = 6;

    int id = -1;

    String name = "";

    String nickname = "";

    /**
     * The area of the player's house, or -1 for none yet.
     */
    byte houseArea = -1;

    /**
     * 0 faces right, DIRECTION_LEFT faces left.
     */
    int direction;

    public Player()
    {
    }

    Player(int id, String name)
    {
        this.id = id;
        this.name = name;
        this.nickname = name;
    }

    /**
     * Walks while keys 2, 4, 6 or 8 are held; a step onto a blocking cell (48) or off the map is
     * refused.
     */
    final void update()
    {
        int dx = GameEngine.keys[4] ? -STEP : GameEngine.keys[6] ? STEP : 0;
        int dy = GameEngine.keys[2] ? -STEP : GameEngine.keys[8] ? STEP : 0;
        if (dx != 0)
        {
            direction = dx < 0 ? DIRECTION_LEFT : 0;
        }
        int nx = x + dx;
        int ny = y + dy;
        if (nx >= 0 && ny >= 0 && nx < GameData.mapWidth * 24 && ny < GameData.mapHeight * 24
                && GameData.cellTypes[ny / 24 * GameData.mapWidth + nx / 24] != 48)
        {
            x = nx;
            y = ny;
        }
    }

    final void draw(Graphics g)
    {
        g.setColor(0x3366FF);
        g.fillRoundRect(x - 8, y - 20, 16, 24, 8, 8);
        g.setColor(0xFFFFFF);
        g.fillRect(direction == DIRECTION_LEFT ? x - 6 : x + 3, y - 16, 3, 3);
        TextRenderer.small.drawString(g, name, x, y - 34, 2);
    }
}
