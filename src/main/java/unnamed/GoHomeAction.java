package unnamed;

import main.GameEngine;
import main.GameMidlet;

/**
 * Opens the player's own house once the server sends its house info.
 */
final class GoHomeAction implements CommandAction
{
    private HouseEditor editor;

    GoHomeAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        MainScreen.pendingHouse = GameMidlet.player.id;
        MenuController.getInstance().send(29, MainScreen.pendingHouse);
        GameEngine.showWaiting();
    }
}
