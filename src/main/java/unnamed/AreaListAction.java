package unnamed;

import java.util.Vector;

import main.GameEngine;

/**
 * Lists the house areas; the choice opens that area's menu.
 */
final class AreaListAction implements CommandAction {
    public final void perform() {
        Vector commands = new Vector();
        commands.addElement(new MenuCommand("Khu 1", new AreaChoiceAction(0)));
        commands.addElement(new MenuCommand("Khu 2", new AreaChoiceAction(1)));
        GameEngine.menuPopup.open(commands, 0);
    }
}
