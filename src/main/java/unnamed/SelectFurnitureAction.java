/*
 * Marks a catalogue index as the tile to place and clears the floor or wall label. It then sets
 * the soft keys so that the centre confirms and the right finishes.
 */
package unnamed;

/**
 * Chooses a catalogue item to place.
 */
final class SelectFurnitureAction implements CommandAction
{
    private HouseEditor editor;

    private final int index;

    SelectFurnitureAction(HouseEditor editor, int index)
    {
        this.editor = editor;
        this.index = index;
    }

    public final void perform()
    {
        HouseEditor.setSelectedTile(editor, index);
        HouseEditor.setLabelIndex(editor, -1);
        // Left is cleared, so only confirm and finish stay on the keys.
        editor.leftCommand = null;
        editor.centerCommand = editor.okButton;
        editor.rightCommand = editor.doneButton;
    }
}
