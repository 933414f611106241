/*
 * Keeps one popup at a time: open and openAt replace its entries and selection, handleKey changes
 * them, and paint draws whichever layout the last open chose. A null entry list is the closed
 * state, which isOpen reports and paint skips.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.GameEngine;

/**
 * The popup menu: a list of commands, or a row of icon entries. Arrows move, fire closes the menu
 * and runs the chosen command, a soft key closes it.
 */
public final class MenuFactory {
    private Vector items;

    private int selected;

    private boolean row;

    private int x, y, itemHeight, itemWidth;

    public final void open(Vector items, int selected) {
        // An empty vector is stored as null, so opening with no entries leaves the menu closed; a
        // selection past the end falls back to 0.
        this.items = items.size() > 0 ? items : null;
        this.selected = selected < items.size() ? selected : 0;
        this.row = false;
    }

    public final void openAt(Vector items, int x, int y, int itemHeight, int itemWidth) {
        open(items, 0);
        // Set after open, which always clears the row flag.
        this.row = true;
        this.x = x;
        this.y = y;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
    }

    public final boolean isOpen() {
        return items != null;
    }

    public final void handleKey(int key) {
        // Only valid while open: a closed menu has no entries, and size would be called on null.
        int count = items.size();
        if (key == 2 || key == 4) {
            // Adding count before subtracting keeps the result non-negative: with 3 entries,
            // moving back from 0 gives (0 + 3 - 1) % 3 = 2, the last.
            selected = (selected + count - 1) % count;
        } else if (key == 6 || key == 8) {
            selected = (selected + 1) % count;
        } else if (key == 5) {
            MenuCommand command = (MenuCommand) items.elementAt(selected);
            // Closed before the action runs, so an action that opens a new menu is not closed
            // straight after.
            items = null;
            command.action.perform();
        } else if (key == -6 || key == -7) {
            items = null;
        }
    }

    public final void paint(Graphics g) {
        if (items == null) {
            return;
        }
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        int lineHeight = font.getHeight() + 2;
        g.setFont(font);
        if (row) {
            // The chosen entry stands at x; its label is shown above the row.
            g.setColor(0x202040);
            g.fillRect(0, y - lineHeight - 4, GameEngine.screenWidth, itemHeight + lineHeight + 6);
            // Places the selected entry's cell at x: with x 120, itemWidth 30 and selected 2, left
            // is 120 - 15 - 60 = 45 and entry 2 starts at 45 + 60 = 105.
            int left = x - itemWidth / 2 - selected * itemWidth;
            for (int i = 0; i < items.size(); ++i) {
                ((MenuCommand) items.elementAt(i)).drawIcon(g, left + i * itemWidth + 2, y);
            }
            g.setColor(0xFFFF00);
            g.drawRect(x - itemWidth / 2, y - 1, itemWidth - 1, itemHeight + 1);
            g.drawString(((MenuCommand) items.elementAt(selected)).label, x, y - lineHeight - 2, Graphics.TOP | Graphics.HCENTER);
            return;
        }
        int width = 0;
        for (int i = 0; i < items.size(); ++i) {
            width = Math.max(width, font.stringWidth(((MenuCommand) items.elementAt(i)).label) + 20);
        }
        // Centres the list vertically; with 4 entries of height 20, it starts 40 pixels above
        // centerY.
        int top = GameEngine.centerY - items.size() * lineHeight / 2;
        g.setColor(0xFFFFFF);
        g.fillRect(GameEngine.centerX - width / 2, top - 4, width, items.size() * lineHeight + 8);
        for (int i = 0; i < items.size(); ++i) {
            if (i == selected) {
                g.setColor(0x0000CC);
                g.fillRect(GameEngine.centerX - width / 2, top + i * lineHeight, width, lineHeight);
            }
            g.setColor(i == selected ? 0xFFFFFF : 0);
            g.drawString(((MenuCommand) items.elementAt(i)).label, GameEngine.centerX, top + i * lineHeight + 1, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
