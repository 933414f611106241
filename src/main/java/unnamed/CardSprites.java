package unnamed;

/**
 * The card table's pointer over the hand.
 */
final class CardSprites {
    static final Sprite pointer = new Sprite("\u25BC", 58, 16);
}
