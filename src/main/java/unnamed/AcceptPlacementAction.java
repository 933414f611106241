package unnamed;

import main.GameEngine;

/**
 * Accepts the server's terms for the edit, and waits for the result.
 */
final class AcceptPlacementAction implements CommandAction
{
    private HouseEditor editor;

    AcceptPlacementAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        MenuController.getInstance().send(34, 0);
        GameEngine.showWaiting();
    }
}
