package unnamed;

/**
 * Asks the server to send the visitor out of the house.
 */
final class KickPlayerAction implements CommandAction
{
    private Player player;

    KickPlayerAction(HouseEditor editor, Player player)
    {
        this.player = player;
    }

    public final void perform()
    {
        MenuController.getInstance().send(30, player.id);
    }
}
