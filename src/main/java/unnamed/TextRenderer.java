/*
 * Wraps one system font and one colour; the shared small renderer draws in white and the medium
 * one in black. width measures text with the same font that drawString uses.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws text in one size and colour. Anchor 0 is left, 1 right and 2 centred, all from the top.
 */
final class TextRenderer {
    static final TextRenderer small = new TextRenderer(Font.SIZE_SMALL, 0xFFFFFF);

    static final TextRenderer medium = new TextRenderer(Font.SIZE_MEDIUM, 0x000000);

    private final Font font;

    private final int colour;

    TextRenderer(int size, int colour) {
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size);
        this.colour = colour;
    }

    final int width(String text) {
        return font.stringWidth(text);
    }

    final void drawString(Graphics g, String text, int x, int y, int anchor) {
        g.setFont(font);
        g.setColor(colour);
        // Font and colour are set on every call because the Graphics is shared and another
        // renderer may have changed them. Any anchor other than 1 or 2 falls back to left.
        g.drawString(text, x, y, Graphics.TOP | (anchor == 2 ? Graphics.HCENTER : anchor == 1 ? Graphics.RIGHT : Graphics.LEFT));
    }
}
