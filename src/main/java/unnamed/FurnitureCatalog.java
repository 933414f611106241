package unnamed;

import java.util.Vector;

/**
 * The furniture for sale, as the server sent it, and the sprites that draw it.
 */
final class FurnitureCatalog
{
    static Vector items = new Vector();

    static Sprite[] sprites = new Sprite[0];

    static FurnitureItem find(int id)
    {
        for (int i = 0; i < items.size(); ++i)
        {
            FurnitureItem item = (FurnitureItem)items.elementAt(i);
            if (item.id == id)
            {
                return item;
            }
        }
        return null;
    }
}
