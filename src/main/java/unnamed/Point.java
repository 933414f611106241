/*
 * Holds a pair of int coordinates in the mutable fields x and y.
 */
package unnamed;

final class Point
{
    int x, y;

    Point(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
}
