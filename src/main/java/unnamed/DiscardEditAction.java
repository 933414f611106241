package unnamed;

/**
 * Saves the edit soft keys and steps through the pending items.
 */
final class DiscardEditAction implements CommandAction
{
    private HouseEditor editor;

    DiscardEditAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        editor.savedLeftCommand = editor.leftCommand;
        editor.savedCenterCommand = editor.centerCommand;
        editor.savedRightCommand = editor.rightCommand;
        editor.startPlacing();
    }
}
