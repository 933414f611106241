package unnamed;

/**
 * Remembers the room's tiles when editing starts, so that the laid ones can be sent.
 */
final class EditSession
{
    static short[] tiles;

    static void start()
    {
        tiles = new short[GameData.tiles.length];
        System.arraycopy(GameData.tiles, 0, tiles, 0, tiles.length);
    }
}
