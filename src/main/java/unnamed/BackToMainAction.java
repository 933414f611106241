package unnamed;

/**
 * Leaves the house map and shows the main screen.
 */
final class BackToMainAction implements CommandAction {
    public final void perform() {
        HouseEditor.getInstance().stopOverlay();
        MainScreen.getInstance().show();
    }
}
