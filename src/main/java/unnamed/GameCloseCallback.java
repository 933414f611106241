package unnamed;

import main.GameEngine;

/**
 * Closes the current dialog and does nothing more.
 */
final class GameCloseCallback implements Action {
    GameCloseCallback(MenuFactory factory) {
    }

    public final void perform() {
        GameEngine.closeDialog();
    }
}
