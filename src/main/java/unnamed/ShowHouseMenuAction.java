/*
 * A command action that opens the house editor's item menu when its command is chosen.
 */
package unnamed;

/**
 * Opens the house menu.
 */
final class ShowHouseMenuAction implements CommandAction
{
    private HouseEditor editor;

    ShowHouseMenuAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        editor.showItemMenu();
    }
}
