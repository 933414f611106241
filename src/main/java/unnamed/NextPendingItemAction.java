package unnamed;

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
        NextPlacedItemAction.next(editor, HouseEditor.getPendingItems(editor));
    }
}
