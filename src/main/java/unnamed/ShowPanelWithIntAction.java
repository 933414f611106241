/*
 * Selects the stored index in the stored panel through ListPanel.select, passing 0 as the third
 * argument, when the command runs.
 */
package unnamed;

final class ShowPanelWithIntAction implements CommandAction
{
    private ListPanel panel;

    private final int index;

    ShowPanelWithIntAction(ListPanel panel, int index)
    {
        this.panel = panel;
        this.index = index;
    }

    public final void perform()
    {
        ListPanel.select(panel, index, 0);
    }
}
