package unnamed;

/**
 * Drops the held card where it stands.
 */
final class ArrangeDoneAction implements CommandAction {
    private final HandArrangeScreen screen;

    ArrangeDoneAction(HandArrangeScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        this.screen.heldIndex = -1;
    }
}
