package unnamed;

import main.GameEngine;

/**
 * Opens the chosen friend's house once the server sends the house info.
 */
final class SelectFriendAction implements CommandAction
{
    private HouseEditor editor;

    SelectFriendAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        Seat friend = (Seat)FriendList.shown.elementAt(FriendList.getInstance().row);
        MainScreen.pendingHouse = friend.id;
        MenuController.getInstance().send(29, MainScreen.pendingHouse);
        GameEngine.showWaiting();
    }
}
