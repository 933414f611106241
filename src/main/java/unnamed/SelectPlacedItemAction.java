package unnamed;

import main.GameEngine;

/**
 * Asks the server to remove the selected placed item; the answer removes it.
 */
final class SelectPlacedItemAction implements CommandAction
{
    private HouseEditor editor;

    SelectPlacedItemAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        if (HouseEditor.getPlacedItems(editor).size() == 0)
        {
            return;
        }
        MenuController.getInstance().send(31, HouseEditor.getSelectedItemIndex(editor));
        GameEngine.showWaiting();
    }
}
