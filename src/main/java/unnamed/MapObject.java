package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something that stands on the house map and is drawn in front of the tiles.
 */
public class MapObject
{
    int x, y;

    void draw(Graphics g)
    {
    }
}
