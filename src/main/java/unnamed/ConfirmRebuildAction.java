package unnamed;

import main.GameEngine;

/**
 * Sends the laid tiles and the pending items, and waits for the result.
 */
final class ConfirmRebuildAction implements CommandAction
{
    private HouseEditor editor;

    ConfirmRebuildAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        HouseService.getInstance().sendEdit(HouseEditor.getPendingItems(editor));
        GameEngine.showWaiting();
    }
}
