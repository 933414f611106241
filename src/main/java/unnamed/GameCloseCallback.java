/*
 * When performed, this action only closes the current engine dialog.
 */
package unnamed;

import main.GameEngine;

public final class GameCloseCallback implements Action {
    public GameCloseCallback(MenuFactory factory) {
    }

    public final void perform() {
        GameEngine.closeDialog();
    }
}
