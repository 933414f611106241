package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameEngine;

/**
 * The card table's background: the table colour with the settled plays drawn into it.
 */
final class ScreenBuffer {
    static final Image image = Image.createImage(GameEngine.screenWidth, GameEngine.screenHeight);

    static {
        clear();
    }

    static void clear() {
        Graphics g = image.getGraphics();
        g.setColor(0x0B6623);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
    }
}
