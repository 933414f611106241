package unnamed;

import java.util.Vector;

/**
 * A piece of furniture for sale.
 */
final class FurnitureItem
{
    int id;

    String name;

    int price, altPrice;

    int spriteIndex;

    /**
     * The cells it covers, as Point offsets from its anchor cell.
     */
    Vector cells = new Vector();

    /**
     * 1 marks its cells 38, 2 marks them 67, anything else 48 (blocking).
     */
    byte collisionType;

    /**
     * 2 means it must stand against the wall.
     */
    byte placement;

    int offsetX, offsetY;
}
