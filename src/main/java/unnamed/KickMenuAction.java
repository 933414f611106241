package unnamed;

/**
 * Lists the visitors that can be kicked.
 */
final class KickMenuAction implements CommandAction
{
    private HouseEditor editor;

    KickMenuAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        editor.showOtherOwnersMenu();
    }
}
