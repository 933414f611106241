/*
 * Holds one mutable int count, which starts at zero like any int field.
 */
package unnamed;

final class RoundCounter {
    int count;
}
