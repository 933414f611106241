package unnamed;

import java.util.Vector;

/**
 * Moves to the next placed item, wrapping to the first.
 */
final class NextPlacedItemAction implements CommandAction
{
    private HouseEditor editor;

    NextPlacedItemAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        next(editor, HouseEditor.getPlacedItems(editor));
    }

    /**
     * Selects the item after the selected one in the list, wrapping, and centres on it.
     */
    static void next(HouseEditor editor, Vector items)
    {
        if (items.size() > 0)
        {
            int index = (HouseEditor.getSelectedItemIndex(editor) + 1) % items.size();
            HouseEditor.setSelectedItemIndex(editor, index);
            HouseEditor.placeItem(editor, (ListEntry)items.elementAt(index));
        }
    }
}
