package unnamed;

/**
 * Chooses a tile to lay, labelled floor or wall by its group in /map/object.
 */
final class SelectTileAction implements CommandAction
{
    private HouseEditor editor;

    private final int tile;

    SelectTileAction(HouseEditor editor, int tile)
    {
        this.editor = editor;
        this.tile = tile;
    }

    public final void perform()
    {
        HouseEditor.setSelectedTile(editor, tile);
        HouseEditor.setLabelIndex(editor, HouseEditor.findTileIndex(editor, tile) < HouseEditor.getFurnitureLimit() ? 1 : 0);
        editor.leftCommand = null;
        editor.centerCommand = editor.okButton;
        editor.rightCommand = editor.doneButton;
    }
}
