package unnamed;

final class OpenMenuCallback implements Action {
    OpenMenuCallback(ScreenHost host) {
    }

    /**
     * Activates the menu controller with fixed arguments.
     */
    public final void perform() {
        MenuController.getInstance().activate(21, 0);
    }
}
