package unnamed;

/**
 * A screen that lists rows with a cursor.
 */
class ListPanel extends BaseScreen
{
    int row;

    static void select(ListPanel panel, int index, int offset)
    {
        panel.row = index + offset;
    }
}
