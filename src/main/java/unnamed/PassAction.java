/*
 * Calls onPass on the HandArrangeScreen it was given, whenever the command is chosen.
 */
package unnamed;

final class PassAction implements CommandAction {
    private final HandArrangeScreen screen;

    PassAction(HandArrangeScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.onPass();
    }
}
