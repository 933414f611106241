package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A picture of the given size. There is no art: it is drawn as a plain box with its name.
 */
final class Sprite
{
    int width, height;

    private String name;

    Sprite(String name, int width, int height)
    {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    final void draw(Graphics g, int x, int y, int anchor)
    {
        g.setColor(0xC8A064);
        g.fillRect(x, y, width, height);
        g.setColor(0x603010);
        g.drawRect(x, y, width - 1, height - 1);
        TextRenderer.small.drawString(g, name, x + width / 2, y + 2, 2);
    }

    /**
     * An effect frame: only the name, centred in the sprite's box.
     */
    final void draw(int frame, int x, int y, int transform, Graphics g)
    {
        TextRenderer.small.drawString(g, name, x + width / 2, y + height / 2 - 6, 2);
    }
}
