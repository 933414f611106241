package unnamed;

/**
 * Leaves the house for the main screen.
 */
final class ExitHouseAction implements CommandAction
{
    private HouseEditor editor;

    ExitHouseAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        HouseEditor.exitHouse();
        HouseEditor.closeEditor();
    }
}
