package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameEngine;

/**
 * The friends, as the server sent them (id, name, house area), and the list of those shown.
 */
final class FriendList extends ListPanel
{
    private static FriendList instance;

    /**
     * Null until the server sends the friends.
     */
    static Vector friends;

    static Vector shown = new Vector();

    /**
     * What runs once the friends arrive: 2 the neighbours again, 1 the full list, 0 nothing.
     */
    static int pendingAction;

    static FriendList getInstance()
    {
        if (instance == null)
        {
            instance = new FriendList();
        }
        return instance;
    }

    private FriendList()
    {
        rightCommand = MainScreen.getInstance().backCommand;
    }

    static Seat findFriend(int id)
    {
        for (int i = 0; i < friends.size(); ++i)
        {
            Seat friend = (Seat)friends.elementAt(i);
            if (friend.id == id)
            {
                return friend;
            }
        }
        return null;
    }

    public final void show()
    {
        row = 0;
        super.show();
    }

    public final void update()
    {
        if (GameEngine.keys[2] && row > 0)
        {
            --row;
        }
        else if (GameEngine.keys[8] && row < shown.size() - 1)
        {
            ++row;
        }
        GameEngine.clearKeys();
    }

    public final void paint(Graphics g)
    {
        TextRenderer.small.drawString(g, "B\u1EA1n b\u00E8", GameEngine.centerX, 5, 2);
        for (int i = 0; i < shown.size(); ++i)
        {
            Seat friend = (Seat)shown.elementAt(i);
            if (i == row)
            {
                g.setColor(0x0000CC);
                g.fillRect(0, 25 + i * 18, GameEngine.screenWidth, 18);
            }
            TextRenderer.small.drawString(g, friend.name + " - Khu " + (friend.houseArea + 1), 10, 27 + i * 18, 0);
        }
        super.paint(g);
    }
}
