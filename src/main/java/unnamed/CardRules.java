package unnamed;

/**
 * The combinations of the card game and which play beats which. Rank = value / 4.
 */
final class CardRules {
    static final byte STRAIGHT = 4;
    static final byte PAIRS = 5;

    /**
     * Sorts ascending in place.
     */
    static void sort(byte[] values) {
        for (int i = 1; i < values.length; ++i) {
            byte value = values[i];
            int j = i;
            while (j > 0 && values[j - 1] > value) {
                values[j] = values[j - 1];
                --j;
            }
            values[j] = value;
        }
    }

    /**
     * The combination type of sorted values, or -1: one to four cards of one rank (types 0 to 3,
     * by count); three or more
     * consecutive ranks, one card each (a straight); three or more consecutive pairs. Twos (rank
     * 12) never run in a straight or in pairs.
     */
    static byte typeOf(byte[] values) {
        int count = values.length;
        if (count == 0) {
            return -1;
        }
        if (values[0] / 4 == values[count - 1] / 4) {
            return count <= 4 ? (byte) (count - 1) : -1;
        }
        if (values[count - 1] / 4 == 12) {
            return -1;
        }
        if (count >= 3 && isRun(values, 1)) {
            return STRAIGHT;
        }
        if (count >= 6 && count % 2 == 0 && isRun(values, 2)) {
            return PAIRS;
        }
        return -1;
    }

    /**
     * True when the values go up one rank for every group of the given size.
     */
    private static boolean isRun(byte[] values, int group) {
        for (int i = 0; i < values.length; ++i) {
            if (values[i] / 4 != values[0] / 4 + i / group) {
                return false;
            }
        }
        return true;
    }

    /**
     * A play beats the table when it is of the same type and count, with a higher top card.
     */
    static boolean canBeat(byte[] values, byte type, byte[] table, byte tableType) {
        return type != -1 && type == tableType && values.length == table.length
                && values[values.length - 1] > table[table.length - 1];
    }
}
