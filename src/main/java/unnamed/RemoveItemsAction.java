package unnamed;

/**
 * Steps through the placed items to choose one to remove.
 */
final class RemoveItemsAction implements CommandAction
{
    private HouseEditor editor;

    RemoveItemsAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        editor.selectPlacedItem();
    }
}
