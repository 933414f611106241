/*
 * Shows the stored panel item through the shared PopupManager, passing 2 as the second argument;
 * only the item is stored.
 */
package unnamed;

final class ShowPanelItemAction implements CommandAction
{
    private final PanelItem target;

    ShowPanelItemAction(ListPanel panel, PanelItem target)
    {
        this.target = target;
    }

    public final void perform()
    {
        PopupManager.getInstance().show(target, 2);
    }
}
