package unnamed;

/**
 * Asks whether to finish the edit.
 */
final class FinishEditAction implements CommandAction
{
    private HouseEditor editor;

    FinishEditAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        editor.confirmRebuild();
    }
}
