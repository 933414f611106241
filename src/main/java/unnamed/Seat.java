package unnamed;

/**
 * A player at the card table, a visitor in a house or a friend.
 */
public final class Seat extends Player
{
    boolean ready;

    int points;

    private int total;

    /**
     * The name with the points, as the table shows it.
     */
    String displayName;

    Seat(int id, String name)
    {
        super(id, name);
        displayName = name;
    }

    final void setPoints(int points)
    {
        this.points = points;
        displayName = nickname + " (" + points + ")";
    }

    final int getTotal()
    {
        return total;
    }

    final void setTotal(int total)
    {
        this.total = total;
    }
}
