package unnamed;

/**
 * Asks the server for the house types; the answer opens their menu.
 */
final class ChangeHouseAction implements CommandAction
{
    private HouseEditor editor;

    ChangeHouseAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        MenuController.getInstance().send(32, 0);
    }
}
