/*
 * Asks the shared TimerService for a delay of 20, then performs the wrapped next action.
 */
package unnamed;

final class DelayedCallback20 implements Action {
    private final Action next;

    DelayedCallback20(RoundCounter counter, Action next) {
        this.next = next;
    }

    public final void perform() {
        TimerService.getInstance().delay(20);
        this.next.perform();
    }
}
