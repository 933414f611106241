package unnamed;

/**
 * Ends the item selection: the player back at the gate, the normal soft keys.
 */
final class CloseSelectionAction implements CommandAction
{
    private HouseEditor editor;

    CloseSelectionAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        HouseEditor.spawnAtGate(editor);
        HouseEditor.setSelectedItemIndex(editor, -1);
        editor.leftCommand = null;
        editor.centerCommand = MainScreen.getInstance().defaultCommand;
        editor.rightCommand = editor.menuButton;
    }
}
