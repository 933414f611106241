package unnamed;

import java.util.Vector;

/**
 * Drops the pending item under review; with none left the edit soft keys return.
 */
final class ConfirmPlacementAction implements CommandAction
{
    private HouseEditor editor;

    ConfirmPlacementAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        Vector items = HouseEditor.getPendingItems(editor);
        int index = HouseEditor.getSelectedItemIndex(editor);
        ListEntry entry = (ListEntry)items.elementAt(index);
        items.removeElement(entry);
        GameData.removeObject(entry);
        if (items.size() == 0)
        {
            new RestoreStateCallback(editor).perform();
            return;
        }
        // the item after the dropped one is shown next
        HouseEditor.setSelectedItemIndex(editor, index - 1);
        new NextPendingItemAction(editor).perform();
    }
}
