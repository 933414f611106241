package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.CanvasHolder;
import main.GameEngine;

/**
 * The card table's base: the four seats, the turn timer, timed messages and the table's drawing.
 * Seat positions: 0 top, 1 left, 2 bottom (the local player), 3 right.
 */
public class GameScreen extends BaseScreen {
    static int roomId;
    static int tableId;
    static boolean handShown;
    static boolean tableShown;
    static boolean passed;
    static final int cardWidth = 30;
    static final int cardHeight = 40;
    static final int seatCount = 4;
    static final Vector seats = new Vector();
    static int turnSeconds;
    static long deadline;
    static long now;
    static final int[] seatPositions = {0, 1, 2, 3};
    static SeatLabel[] seatLabels;
    static final MenuCommand playCommand = new MenuCommand("\u0110\u00E1nh", new PlayAction());
    // Shown while the local player waits out the round; choosing it does nothing.
    static final MenuCommand waitCommand = new MenuCommand("Ch\u1EDD", null);

    // One timed message per seat position, and the last one for the middle of the table.
    private static final String[] messages = new String[5];
    private static final int[] messageTimes = new int[5];

    static {
        for (int i = 0; i < seatCount; ++i) {
            seats.addElement(new Seat(-1, ""));
        }
    }

    int cursor;
    int currentSeat = -1;
    int cardSpacing = 12;

    void reset() {
        handShown = false;
        passed = false;
        deadline = 0L;
        for (int i = 0; i < messageTimes.length; ++i) {
            messageTimes[i] = 0;
        }
    }

    /**
     * Shows the table, empty, with the seats laid out for the screen.
     */
    void open() {
        reset();
        int w = GameEngine.screenWidth;
        int y = GameEngine.centerY - 60;
        seatLabels = new SeatLabel[] {new SeatLabel(GameEngine.centerX, 5, 2), new SeatLabel(14, y, 0),
                new SeatLabel(GameEngine.centerX, GameEngine.screenHeight - 50, 2), new SeatLabel(w - 14, y, 1)};
        tableShown = true;
        show();
    }

    void close() {
        tableShown = false;
        MainScreen.getInstance().show();
    }

    void onPlay() {
    }

    void handleInput() {
    }

    void tick() {
        for (int i = 0; i < messageTimes.length; ++i) {
            if (messageTimes[i] > 0) {
                --messageTimes[i];
            }
        }
    }

    public void update() {
        handleInput();
        tick();
    }

    void drawBackground(Graphics g) {
        g.drawImage(ScreenBuffer.image, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    void drawBoard(Graphics g) {
        g.setColor(0x0E7A2B);
        g.drawRoundRect(30, 45, GameEngine.screenWidth - 60, GameEngine.screenHeight - 150, 40, 40);
    }

    /**
     * The timed messages, each on a dark box so that it reads over cards too.
     */
    static void drawOverlay(Graphics g) {
        for (int i = 0; i < messages.length; ++i) {
            if (messageTimes[i] > 0) {
                SeatLabel label = i == 4 ? new SeatLabel(GameEngine.centerX, GameEngine.centerY - 60, 2)
                        : new SeatLabel(seatLabels[i].x, seatLabels[i].y + (i == 2 ? -110 : 35), seatLabels[i].anchor);
                int width = TextRenderer.small.width(messages[i]) + 4;
                g.setColor(0);
                g.fillRect(label.anchor == 2 ? label.x - width / 2 : label.anchor == 1 ? label.x - width + 2 : label.x - 2, label.y, width, 14);
                TextRenderer.small.drawString(g, messages[i], label.x, label.y, label.anchor);
            }
        }
    }

    void resetTable() {
        deadline = 0L;
        currentSeat = -1;
    }

    void beginRound(int firstSeat, byte seconds) {
        reset();
        ScreenBuffer.clear();
    }

    /**
     * Shows the text for the given number of frames at the seat of that player, or in the middle
     * for -1 or a player not at the table.
     */
    static void showTimedMessage(String text, int frames, int playerId) {
        int index = seatIndexOf(playerId);
        int slot = index == -1 ? 4 : seatPositions[index];
        messages[slot] = text;
        messageTimes[slot] = frames;
    }

    static void showSeatMessage(int playerId, String text) {
        showTimedMessage(text, 30, playerId);
    }

    static Seat getPlayer(int id) {
        int index = seatIndexOf(id);
        return index == -1 ? null : (Seat) seats.elementAt(index);
    }

    static int seatIndexOf(int id) {
        for (int i = 0; i < seatCount; ++i) {
            if (id != -1 && ((Seat) seats.elementAt(i)).id == id) {
                return i;
            }
        }
        return -1;
    }

    static void refresh() {
        CanvasHolder.canvas.repaint();
    }
}
