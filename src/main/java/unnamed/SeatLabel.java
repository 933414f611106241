package unnamed;

/**
 * Where a seat's name stands on the table, and its text anchor.
 */
final class SeatLabel {
    int x, y, anchor;

    SeatLabel(int x, int y, int anchor) {
        this.x = x;
        this.y = y;
        this.anchor = anchor;
    }
}
