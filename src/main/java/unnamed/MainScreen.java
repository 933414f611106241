package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

/**
 * The screen after start: the player's name and total, and the way into the house areas.
 */
public final class MainScreen extends BaseScreen {
    private static MainScreen instance;

    /**
     * -1, or the owner whose house opens once the tile sheet is ready.
     */
    static int pendingHouse = -1;

    /**
     * The bouncing arrow over a selected item.
     */
    static Image arrowImage;

    MenuCommand defaultCommand;

    MenuCommand backCommand;

    public static MainScreen getInstance() {
        if (instance == null) {
            instance = new MainScreen();
        }
        return instance;
    }

    private MainScreen() {
        defaultCommand = new MenuCommand("Khu nh\u00E0", new AreaListAction());
        backCommand = new MenuCommand("Tr\u1EDF v\u1EC1", new BackToMainAction());
        centerCommand = defaultCommand;
        // A down-pointing triangle, 9 pixels wide.
        int[] pixels = new int[81];
        for (int i = 0; i < pixels.length; ++i) {
            if (i % 9 >= i / 9 / 2 && i % 9 < 9 - i / 9 / 2) {
                pixels[i] = 0xFFFF0000;
            }
        }
        arrowImage = Image.createRGBImage(pixels, 9, 9, true);
    }

    public final void paint(Graphics g) {
        TextRenderer.small.drawString(g, "Xin ch\u00E0o, " + GameMidlet.player.name, 10, 20, 0);
        TextRenderer.small.drawString(g, "\u0110i\u1EC3m: " + GameMidlet.game.score, 10, 40, 0);
        super.paint(g);
    }

    /**
     * Puts the local player on the new room's map.
     */
    final void onRoomLoaded() {
        GameData.addObject(GameMidlet.player);
    }
}
