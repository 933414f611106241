package unnamed;

import main.GameEngine;

/**
 * Closes the question, sends the pass and ends the local turn.
 */
final class ConfirmPassAction implements Action {
    private final HandArrangeScreen screen;

    ConfirmPassAction(HandArrangeScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        GameEngine.closeDialog();
        PlayCardSender.getInstance().sendPass(GameScreen.roomId, GameScreen.tableId);
        this.screen.currentSeat = -1;
    }
}
