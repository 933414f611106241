package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameEngine;
import main.GameMidlet;

/**
 * A screen of the engine with three soft-key commands.
 */
public class BaseScreen {
    public MenuCommand leftCommand;

    public MenuCommand centerCommand;

    public MenuCommand rightCommand;

    public void show() {
        GameEngine.screen = this;
    }

    /**
     * On the house map the camera follows the local player.
     */
    public void update() {
        if (GameEngine.overlay.mapId != -1 && GameData.focusId == -1) {
            Camera.focus(GameMidlet.player.x, GameMidlet.player.y);
        }
    }

    public void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        int y = GameEngine.screenHeight - 15;
        if (leftCommand != null) {
            TextRenderer.small.drawString(g, leftCommand.label, 2, y, 0);
        }
        if (centerCommand != null) {
            TextRenderer.small.drawString(g, centerCommand.label, GameEngine.centerX, y, 2);
        }
        if (rightCommand != null) {
            TextRenderer.small.drawString(g, rightCommand.label, GameEngine.screenWidth - 2, y, 1);
        }
    }

    /**
     * The left soft key (-6), fire (5) and the right soft key (-7) run their commands.
     */
    public void handleKey(int key) {
        MenuCommand command = key == -6 ? leftCommand : key == 5 ? centerCommand : key == -7 ? rightCommand : null;
        if (command != null && command.action != null) {
            command.action.perform();
        }
    }
}
