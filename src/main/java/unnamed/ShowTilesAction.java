package unnamed;

/**
 * Opens the row of tiles to lay.
 */
final class ShowTilesAction implements CommandAction
{
    private HouseEditor editor;

    ShowTilesAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        HouseEditor.showTileMenu(editor);
    }
}
