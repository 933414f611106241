package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The text style of the house screen's labels.
 */
final class Fonts {
    static final TextRenderer normal = new TextRenderer(Font.SIZE_MEDIUM, 0xFFFF00);
}
