package unnamed;

/**
 * An Action under a second name, used by the soft-key actions.
 */
public interface CommandAction extends Action {
}
