/*
 * A menu entry that carries a sprite besides its label and action; drawIcon draws that sprite at
 * the given point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A furniture-menu entry that shows its sprite.
 */
final class FurnitureMenuItem extends MenuCommand
{
    private final Sprite sprite;

    FurnitureMenuItem(HouseEditor editor, String label, Action action, Sprite sprite)
    {
        super(label, action);
        this.sprite = sprite;
    }

    final void drawIcon(Graphics g, int x, int y)
    {
        sprite.draw(g, x, y, 0);
    }
}
