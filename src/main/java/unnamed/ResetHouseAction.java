/*
 * Returns the edit soft keys to their pick, finish and remove layout and clears the chosen tile
 * and label, so the cursor shows no preview or label.
 */
package unnamed;

final class ResetHouseAction implements CommandAction
{
    private HouseEditor editor;

    ResetHouseAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        HouseEditor.setSelectedTile(editor, -1);
        HouseEditor.setLabelIndex(editor, -1);
        editor.centerCommand = editor.pickButton;
        editor.leftCommand = editor.finishButton;
        editor.rightCommand = editor.removeButton;
    }
}
