/*
 * Cuts one image into equal tiles numbered left to right, then row by row; drawTile copies one
 * tile's region onto the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tiles cut from one image, numbered row by row.
 */
final class TileSet
{
    private Image image;

    private int tileWidth, tileHeight, columns;

    int tileCount;

    TileSet(Image image, int tileWidth, int tileHeight)
    {
        this.image = image;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        // Partial tiles at the right or bottom edge are dropped: a 100 by 50 image of 24-pixel
        // tiles gives 4 columns and 8 tiles.
        columns = image.getWidth() / tileWidth;
        tileCount = columns * (image.getHeight() / tileHeight);
    }

    final void drawTile(int tile, int x, int y, int transform, int anchor, Graphics g)
    {
        // With 4 columns of 24-pixel tiles, tile 5 is cut from x 24, y 24.
        g.drawRegion(image, tile % columns * tileWidth, tile / columns * tileHeight, tileWidth, tileHeight, transform, x, y, Graphics.TOP | Graphics.LEFT | anchor);
    }
}
