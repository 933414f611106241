package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The house tiles' image as the server sent it, with its version.
 */
final class TileSheet
{
    short version;

    Image image;
}
