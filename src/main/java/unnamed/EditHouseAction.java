/*
 * Puts the editor given at construction into edit mode when performed.
 */
package unnamed;

/**
 * Starts editing the house.
 */
final class EditHouseAction implements CommandAction
{
    private HouseEditor editor;

    EditHouseAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        editor.enterEditMode();
    }
}
