package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A piece of furniture on the map, x and y in cells.
 */
final class ListEntry extends MapObject
{
    int itemId;

    /**
     * For a purchase: 0 paid with the price, 1 with the other price.
     */
    byte currency;

    ListEntry(int itemId, int x, int y)
    {
        this.itemId = itemId;
        this.x = x;
        this.y = y;
    }

    final void draw(Graphics g)
    {
        FurnitureItem item = FurnitureCatalog.find(itemId);
        FurnitureCatalog.sprites[item.spriteIndex].draw(g, x * 24 + item.offsetX, y * 24 + item.offsetY, 0);
    }
}
