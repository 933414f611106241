/*
 * Closes the open engine dialog, then zeroes the count of the RoundCounter given at construction.
 */
package unnamed;

import main.GameEngine;

final class ResetCounterCallback implements Action {
    private RoundCounter counter;
    ResetCounterCallback(RoundCounter counter) {
        this.counter = counter;
    }

    public final void perform() {
        GameEngine.closeDialog();
        this.counter.count = 0;
    }
}
