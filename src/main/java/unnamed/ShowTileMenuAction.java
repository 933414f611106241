/*
 * Opens the editor's floor menu, which offers tiling and furniture buying, when the pick soft key
 * is pressed.
 */
package unnamed;

final class ShowTileMenuAction implements CommandAction
{
    private HouseEditor editor;

    ShowTileMenuAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        editor.showFloorMenu();
    }
}
