package unnamed;

/**
 * The names of the combinations, indexed by CardRules.typeOf.
 */
final class SoundBank {
    static final String[] comboNames = {"R\u00E1c", "\u0110\u00F4i", "S\u00E1m", "T\u1EE9 qu\u00FD", "S\u1EA3nh", "\u0110\u00F4i th\u00F4ng"};
}
