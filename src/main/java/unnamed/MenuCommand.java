package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A labelled command: a soft key, a dialog button or a menu entry.
 */
public class MenuCommand {
    public String label;

    public Action action;

    public MenuCommand(String label, Action action) {
        this.label = label;
        this.action = action;
    }

    /**
     * Draws the entry's icon with its top-left corner at x, y in a row menu; plain commands have
     * none.
     */
    void drawIcon(Graphics g, int x, int y) {
    }
}
