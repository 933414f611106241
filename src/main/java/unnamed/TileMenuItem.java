/*
 * A menu command that draws its own tile from the house tile set as its icon.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A tile-menu entry that shows its tile.
 */
final class TileMenuItem extends MenuCommand
{
    private final int tile;

    TileMenuItem(HouseEditor editor, String label, Action action, int tile)
    {
        super(label, action);
        this.tile = tile;
    }

    /**
     * Draws the tile untransformed, with its top-left corner at x, y.
     */
    final void drawIcon(Graphics g, int x, int y)
    {
        GameData.tileSet.drawTile(tile, x, y, 0, 0, g);
    }
}
