package unnamed;

/**
 * Asks the server to arrange the furniture; it answers with the room.
 */
final class ArrangeItemsAction implements CommandAction
{
    private HouseEditor editor;

    ArrangeItemsAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        MenuController.getInstance().send(35, 0);
    }
}
