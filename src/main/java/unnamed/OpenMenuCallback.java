/*
 * Sends message 21 with argument 0 through the MenuController singleton; the constructor keeps
 * nothing.
 */
package unnamed;

final class OpenMenuCallback implements Action {
    OpenMenuCallback(ScreenHost host) {
    }

    /**
     * Sends the leave-the-house request (21).
     */
    public final void perform() {
        MenuController.getInstance().send(21, 0);
    }
}
