package unnamed;

/**
 * Something a command, a dialog or a menu runs.
 */
public interface Action {
    void perform();
}
