/*
 * Drives the card table end to end through the Game harness. Each test joins a four-seat table and
 * deals a fixed hand. It then feeds in server messages, keys and taps, and checks the table
 * screen's fields, the timed messages and the requests the game sends back. Messages are built by
 * Game.send, so the Java type of each field chooses its wire form.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class CardTableTest {
    // Dealt unsorted; sorted it is 0 2 5 9 13 17 22 28 30 33 40 45 51 (0 is the three of spades).
    private static final byte[] DEAL = {40, 0, 13, 5, 22, 9, 30, 2, 17, 45, 33, 28, 51};
    private Object table;

    @Before
    public void joinTable() throws Exception {
        // start connects only once per run; reset clears the dialogs, menus and unread requests
        // left by an earlier test.
        Game.start();
        Game.reset();
        // Message 1 carries id 7 with the name Nam An; message 2 lists four seats, with 7 second
        // after 8.
        Game.send(1, 7, "Nam An");
        Game.send(2, 1, 3, 8, "Binh", 7, "Nam An", 9, "Cuong", 10, "Dung");
        // The table screen is a singleton in the MIDlet class loader, so it is fetched by
        // reflection and read field by field.
        table = Game.instance("unnamed.HandArrangeScreen");
    }

    /** Leaves the main screen for the tests that run after these in the same game. */
    @After
    public void leaveTable() throws Exception {
        Game.reset();
    }

    private static void deal(int firstSeat, int seconds) throws Exception {
        // The cast makes seconds a Byte, one byte on the wire, while firstSeat goes as a four-byte
        // int and DEAL goes with a two-byte count.
        Game.send(3, firstSeat, (byte) seconds, DEAL);
    }

    private static String values(Object cards) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Object card : (Vector<?>) cards) {
            // Joins the values with single spaces, so an empty Vector gives an empty string.
            text.append(text.length() == 0 ? "" : " ").append(Game.get(card, "value"));
        }
        return text.toString();
    }

    private String hand() throws Exception {
        return values(Game.get(table, "hand"));
    }

    private String command(String which) throws Exception {
        Object command = Game.get(table, which);
        // A soft key with no command reads as null rather than as a label.
        return command == null ? null : (String) Game.get(command, "label");
    }

    /** The timed message at a seat position (2 is the local seat, 4 the middle), or null. */
    private static String message(int position) throws Exception {
        // A message counts as shown only while the timer at its position is above zero.
        boolean shown = ((int[]) Game.get("unnamed.GameScreen", "messageTimes"))[position] > 0;
        return shown ? ((String[]) Game.get("unnamed.GameScreen", "messages"))[position] : null;
    }

    private Object card(int index) throws Exception {
        return ((Vector<?>) Game.get(table, "hand")).elementAt(index);
    }

    private static void tapCard(int index) throws Exception {
        // Cards sit 15 pixels apart starting at x 14 on row 285, so card 2 is tapped at x 44.
        Game.tap(14 + 15 * index, 285);
    }

    @Test
    public void roundStartSortsTheHandAndStartsTheLocalTurn() throws Exception {
        // Seat 7, the local seat, starts with 30 seconds on the clock.
        deal(7, 30);
        assertEquals("0 2 5 9 13 17 22 28 30 33 40 45 51", hand());
        // Seat 7, second in the seat list, is drawn at position 2.
        assertEquals(2, ((int[]) Game.get("unnamed.GameScreen", "seatPositions"))[1]);
        assertEquals("Nam An đi trước.", message(2));
        assertTrue((Long) Game.get("unnamed.GameScreen", "deadline") > System.currentTimeMillis());
        assertEquals("Bỏ lượt", command("rightCommand"));
    }

    @Test
    public void keysMoveTheCursorAndSelectAPlayableCombination() throws Exception {
        deal(7, 30);
        // The three left presses leave the cursor on the last card, index 12.
        Game.press(4, 4, 4);
        assertEquals(12, Game.get(table, "cursor"));
        // Right wraps the cursor to card 0; then select, right and select pick values 0 and 2,
        // which form a pair.
        Game.press(6, 2, 6, 2);
        assertEquals(1, Game.get(table, "cursor"));
        assertEquals(true, Game.get(card(0), "selected"));
        assertEquals("Đôi", message(4));
        assertEquals("Đánh", command("centerCommand"));
        // Deselecting card 1 and selecting card 2 leaves 0 and 5, which form no combination, so
        // the play command is removed.
        Game.press(2, 6, 2);
        assertEquals(false, Game.get(card(1), "selected"));
        assertNull(command("centerCommand"));
    }

    @Test
    public void keysAndPointerCarryAHeldCard() throws Exception {
        deal(7, 30);
        // Key 8 picks up the card at index 2. While a card is held, only the centre command, which
        // ends the arranging, is shown.
        Game.press(8);
        assertEquals(2, Game.get(table, "heldIndex"));
        assertNull(command("leftCommand"));
        assertEquals("Sắp bài xong", command("centerCommand"));
        assertNull(command("rightCommand"));
        // Right carries the held 5 one place past 9, then 2 drops it.
        Game.press(6, 2);
        assertEquals("0 2 9 5 13 17 22 28 30 33 40 45 51", hand());
        assertEquals(-1, Game.get(table, "heldIndex"));

        tapCard(6);
        tapCard(6);
        tapCard(6);
        tapCard(6);
        assertEquals(6, Game.get(table, "heldIndex"));
        // One drag toward card 2 moves the held 22 just one place left, to index 5.
        Game.drag(14 + 15 * 2, 285);
        assertEquals("0 2 9 5 13 22 17 28 30 33 40 45 51", hand());
        assertEquals(5, Game.get(table, "heldIndex"));
        Game.press(2);
    }

    @Test
    public void playSendsTheSelectionOnlyWhenTheRulesAllowIt() throws Exception {
        deal(7, 30);
        // Moving left to card 1 and playing value 2 alone is refused, since the first play must
        // hold card 0.
        Game.press(4, 2, 5);
        assertEquals("Bạn bắt buộc phải đánh bài chứa con 3 bích.", message(2));
        // Card 1 stays selected, so adding card 0 sends both: two ints, a short count of 2, then
        // the bytes 0 and 2.
        Game.press(4, 2, 5);
        DataInputStream play = Game.request(23);
        assertEquals(1, play.readInt());
        assertEquals(3, play.readInt());
        assertEquals(2, play.readShort());
        assertEquals(0, play.readByte());
        assertEquals(2, play.readByte());
        // After the play, no seat has the turn until the server names one.
        assertEquals(-1, Game.get(table, "currentSeat"));

        deal(8, 30);
        // Seat 8 plays 20 and 23 and passes the turn to seat 7; the single 5 cannot beat a pair,
        // so nothing is sent.
        Game.send(4, 8, new byte[] {20, 23}, 7);
        Game.press(2, 5);
        assertEquals("Không cùng loại hoặc nhỏ hơn bài đang trên bàn.", message(2));
        Game.noRequest();
    }

    @Test
    public void passAsksFirstAndTheTimerPassesByItself() throws Exception {
        deal(7, 30);
        // The right soft key opens a confirmation, and pressing it again closes it with no
        // request. The left soft key confirms and sends request 24.
        Game.press(-7);
        assertEquals("Bạn có chắc muốn bỏ lượt?", Game.dialog());
        Game.press(-7);
        assertNull(Game.dialog());
        Game.noRequest();
        Game.press(-7, -6);
        DataInputStream pass = Game.request(24);
        assertEquals(1, pass.readInt());
        assertEquals(3, pass.readInt());

        // With one second on the clock, the pass must arrive within the 250 ms wait in send, the
        // 500 ms sleep and the 1.5 s socket timeout in request.
        deal(7, 1);
        Thread.sleep(500);
        Game.request(24);
    }

    @Test
    public void otherSeatsPlayAndPass() throws Exception {
        // Re-sends the seats, this time with an empty name for seat 10.
        Game.send(2, 1, 3, 8, "Binh", 7, "Nam An", 9, "Cuong", 10, "");
        deal(8, 30);
        Game.send(4, 9, new byte[] {20, 23}, 10);
        // Waits at most 12 frames, about three seconds, for the played cards to stop moving.
        for (int i = 0; i < 12 && (Boolean) Game.get(table, "tableAnimating"); ++i) {
            Game.frame();
        }
        Vector<?> cards = (Vector<?>) Game.get(table, "tableCards");
        assertEquals(2, cards.size());
        for (Object card : cards) {
            Method value = card.getClass().getDeclaredMethod("getValue");
            value.setAccessible(true);
            // Each card that another seat plays reports value -1.
            assertEquals(-1, value.invoke(card));
        }
        assertEquals(false, Game.get(table, "tableAnimating"));
        // After seat 9's play the turn belongs to seat 10, as the message named.
        assertEquals(10, Game.get(table, "currentSeat"));

        // The local seat's own play of 0 and 2 takes those cards out of the hand.
        Game.send(4, 7, new byte[] {0, 2}, 9);
        assertEquals("5 9 13 17 22 28 30 33 40 45 51", hand());
        // Command 5 with flag 0 shows seat 9's message at position 3 and keeps the table's cards.
        // With flag 1, seat 10's message shows at position 0 and the table is cleared.
        Game.send(5, 9, 10, (byte) 0);
        assertEquals("Bỏ lượt", message(3));
        assertEquals(2, ((Vector<?>) Game.get(table, "tableCards")).size());
        Game.send(5, 10, 8, (byte) 1);
        assertEquals("Rời bàn", message(0));
        assertEquals(0, ((Vector<?>) Game.get(table, "tableCards")).size());
    }

    @Test
    public void roundEndShowsCardsResultsAndHidesTheHand() throws Exception {
        deal(7, 30);
        // Seat 9's shown cards 44, 3 and 8 come back sorted.
        Game.send(6, 9, new byte[] {44, 3, 8});
        assertEquals("3 8 44", values(Game.get(table, "shownCards")));
        // Seat 7 gets two results. Points end at 3, then at 0 after the -5, while the amounts 150
        // and -200 add up to -50 in both the seat total and the game score.
        Game.send(7, 7, (byte) 0, 150, 3);
        assertEquals("Tới 1", message(2));
        Object seat = ((Vector<?>) Game.get("unnamed.GameScreen", "seats")).elementAt(1);
        assertEquals(3, Game.get(seat, "points"));
        Game.send(7, 7, (byte) 1, -200, -5);
        assertEquals(0, Game.get(seat, "points"));
        assertEquals(-50, Game.get(seat, "total"));
        assertEquals(-50, Game.get(Game.get("main.GameMidlet", "game"), "score"));

        // Command 8 leaves only the centre waiting command.
        Game.send(8);
        assertNull(command("leftCommand"));
        assertEquals("Chờ", command("centerCommand"));
        assertNull(command("rightCommand"));
        // Command 9 shows its text at the local seat, and command 10 hides the hand.
        Game.send(9, "Ván mới sau 5 giây");
        assertEquals("Ván mới sau 5 giây", message(2));
        Game.send(10);
        assertEquals(false, Game.get("unnamed.GameScreen", "handShown"));
    }
}
