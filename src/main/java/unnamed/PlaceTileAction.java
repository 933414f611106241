/*
 * Soft-key action that asks the editor to place the selected tile or furniture item at the cursor.
 */
package unnamed;

final class PlaceTileAction implements CommandAction
{
    private HouseEditor editor;

    PlaceTileAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        editor.placeTile();
    }
}
