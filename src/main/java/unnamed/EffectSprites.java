package unnamed;

/**
 * The sparkles beside a held card.
 */
final class EffectSprites {
    static final Sprite sparkle = new Sprite("*", 50, 16);
}
