/*
 * Checks CardRules on card values written as ints: the combination types, the beating rule and
 * sorting.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CardRulesTest {
    /**
     * Narrows each int to a byte, the form that CardRules takes.
     */
    private static byte[] cards(int... values) {
        byte[] cards = new byte[values.length];
        for (int i = 0; i < values.length; ++i) {
            cards[i] = (byte) values[i];
        }
        return cards;
    }

    private static int type(int... values) {
        return CardRules.typeOf(cards(values));
    }

    @Test
    public void namesEachCombination() {
        // The expected types treat values 4 to 7 as one rank, so 4 and 6 form a pair and 3, 4, 9
        // and 14 form a four-card sequence.
        assertEquals(0, type(7));
        assertEquals(1, type(4, 6));
        assertEquals(2, type(4, 5, 7));
        assertEquals(3, type(4, 5, 6, 7));
        assertEquals(4, type(3, 4, 9, 14));
        assertEquals(5, type(0, 1, 4, 6, 8, 11));
    }

    @Test
    public void refusesCardsThatFormNoCombination() {
        // 0 and 4 differ in rank, and 0 1 4 5 12 13 skips a rank between its pairs.
        assertEquals(-1, type(0, 4));
        assertEquals(-1, type(40, 44, 48));
        assertEquals(-1, type(0, 1, 4, 5, 12, 13));
        assertEquals(-1, type(0, 1, 4, 5, 8, 9, 12));
    }

    @Test
    public void beatsOnlyTheSameTypeAndCountWithAHigherTopCard() {
        byte[] pair = cards(20, 23);
        // 25 tops 23, so the pair wins, but 22 does not. A type-4 play of three cards loses both
        // to a type-2 play and to a type-4 play of four cards.
        assertTrue(CardRules.canBeat(cards(24, 25), (byte) 1, pair, (byte) 1));
        assertFalse(CardRules.canBeat(cards(21, 22), (byte) 1, pair, (byte) 1));
        assertFalse(CardRules.canBeat(cards(4, 8, 13), (byte) 4, cards(0, 1, 2), (byte) 2));
        assertFalse(CardRules.canBeat(cards(4, 8, 13), (byte) 4, cards(0, 4, 8, 12), (byte) 4));
    }

    @Test
    public void sortsAscending() {
        byte[] values = cards(40, 0, 13, 5, 51, 2);
        // sort works in place on the given array.
        CardRules.sort(values);
        assertArrayEquals(cards(0, 2, 5, 13, 40, 51), values);
    }
}
