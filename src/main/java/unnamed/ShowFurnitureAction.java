package unnamed;

/**
 * Opens the row of furniture to buy.
 */
final class ShowFurnitureAction implements CommandAction
{
    private HouseEditor editor;

    ShowFurnitureAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        HouseEditor.showFurnitureMenu(editor);
    }
}
