package unnamed;

import java.util.Vector;

/**
 * The house map now shown: tiles, cell types and what stands on it.
 */
final class GameData
{
    static short[] tiles;

    /**
     * One per cell: 39 takes furniture, 48 blocks walking, 21 is the door.
     */
    static byte[] cellTypes;

    static int mapWidth, mapHeight;

    /**
     * Everything drawn in front of the tiles, in drawing order.
     */
    static Vector objects = new Vector();

    static Vector players = new Vector();

    static TileSet tileSet;

    /**
     * The character the camera follows; -1 follows the local player.
     */
    static int focusId = -1;

    /**
     * Readies the data for a new room of the given number of cells.
     */
    static void newRoom(int cells)
    {
        cellTypes = new byte[cells];
        objects.removeAllElements();
        players.removeAllElements();
    }

    static void addObject(MapObject object)
    {
        objects.addElement(object);
        if (object instanceof Player)
        {
            players.addElement(object);
        }
    }

    static void removeObject(MapObject object)
    {
        objects.removeElement(object);
        players.removeElement(object);
    }

    static MapCharacter findCharacter(int id)
    {
        for (int i = 0; i < players.size(); ++i)
        {
            Player player = (Player)players.elementAt(i);
            if (player.id == id)
            {
                return player;
            }
        }
        return null;
    }

    /**
     * Sorts by y, so that lower objects are drawn over higher ones.
     */
    static void sortObjects(Vector list)
    {
        for (int i = 1; i < list.size(); ++i)
        {
            MapObject object = (MapObject)list.elementAt(i);
            int j = i;
            while (j > 0 && ((MapObject)list.elementAt(j - 1)).y > object.y)
            {
                list.setElementAt(list.elementAt(j - 1), j);
                --j;
            }
            list.setElementAt(object, j);
        }
    }
}
