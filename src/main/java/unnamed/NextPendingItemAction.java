package unnamed;

import java.util.Vector;

/**
 * Moves to the next pending item, wrapping to the first.
 */
final class NextPendingItemAction implements CommandAction
{
    private HouseEditor editor;

    NextPendingItemAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        Vector items = HouseEditor.getPendingItems(editor);
        int index = (HouseEditor.getSelectedItemIndex(editor) + 1) % items.size();
        HouseEditor.setSelectedItemIndex(editor, index);
        HouseEditor.placeItem(editor, (ListEntry)items.elementAt(index));
    }
}
