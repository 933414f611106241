/*
 * Asks the shared TimerService for a delay of 100, then performs the wrapped next action.
 */
package unnamed;

final class DelayedCallback100 implements Action {
    private final Action next;

    DelayedCallback100(RoundCounter counter, Action next) {
        this.next = next;
    }

    public final void perform() {
        TimerService.getInstance().delay(100);
        this.next.perform();
    }
}
