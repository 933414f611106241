package unnamed;

import main.GameEngine;

/**
 * Shows a panel item in a message dialog.
 */
final class PopupManager
{
    private static PopupManager instance;

    static PopupManager getInstance()
    {
        if (instance == null)
        {
            instance = new PopupManager();
        }
        return instance;
    }

    final void show(PanelItem item, int mode)
    {
        GameEngine.showMessage(item.text);
    }
}
