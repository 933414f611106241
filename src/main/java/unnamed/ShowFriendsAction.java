package unnamed;

import main.GameEngine;

/**
 * Lists all friends, asking the server for them first when they are not loaded.
 */
final class ShowFriendsAction implements CommandAction
{
    private HouseEditor editor;

    ShowFriendsAction(HouseEditor editor)
    {
        this.editor = editor;
    }

    public final void perform()
    {
        if (FriendList.friends == null)
        {
            GameEngine.showWaiting();
            PlayCardSender.getInstance().requestFriends();
            FriendList.pendingAction = 1;
            return;
        }
        FriendList.getInstance().show();
        FriendList.shown = FriendList.friends;
        FriendList.getInstance().centerCommand = new MenuCommand("Ch\u1ECDn", new SelectFriendAction(editor));
    }
}
