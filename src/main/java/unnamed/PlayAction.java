package unnamed;

import main.GameEngine;

/**
 * Plays the selected cards on the current card screen.
 */
final class PlayAction implements Action {
    public final void perform() {
        ((GameScreen) GameEngine.screen).onPlay();
    }
}
