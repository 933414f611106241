package unnamed;

/**
 * A map object that walks: x and y in pixels, moving toward its target.
 */
public class MapCharacter extends MapObject
{
    int targetX, targetY;

    /**
     * Tells the server where the character stands.
     */
    final void syncPosition()
    {
        MenuController.getInstance().send(37, x << 16 | y & 0xFFFF);
    }
}
