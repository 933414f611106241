package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A playing card. Value 0 is the three of spades: rank = value / 4 from 3 up to 2, suit = value % 4
 * (spades, clubs, diamonds, hearts). There is no card art: the face is a plain card with its rank
 * and suit. A card with a target moves toward it each time it is drawn.
 */
final class Card {
    private static final String[] RANKS = {"3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "2"};

    private static final String[] SUITS = {"\u2660", "\u2663", "\u2666", "\u2665"};

    private static final int NO_TARGET = Integer.MIN_VALUE;

    byte value;

    boolean selected;

    int x, y;

    int targetX = NO_TARGET, targetY = NO_TARGET;

    Card(byte value) {
        this.value = value;
    }

    /**
     * The value, or -1 once the card stands at its target.
     */
    final int getValue() {
        return x == targetX && y == targetY ? -1 : value;
    }

    final void drawFull(Graphics g) {
        draw(g, GameScreen.cardWidth, GameScreen.cardHeight);
    }

    final void drawMedium(Graphics g) {
        drawFull(g);
    }

    final void drawSmall(Graphics g) {
        drawFull(g);
    }

    final void drawTiny(Graphics g) {
        draw(g, 16, 22);
    }

    private void draw(Graphics g, int width, int height) {
        if (targetX != NO_TARGET) {
            // a third of the way each frame, the last pixels at once
            x += Math.abs(targetX - x) < 3 ? targetX - x : (targetX - x) / 3;
            y += Math.abs(targetY - y) < 3 ? targetY - y : (targetY - y) / 3;
        }
        int left = x - width / 2;
        int top = y - height / 2;
        g.setColor(0xFFFFFF);
        g.fillRoundRect(left, top, width, height, 6, 6);
        g.setColor(0);
        g.drawRoundRect(left, top, width - 1, height - 1, 6, 6);
        g.setColor(value % 4 >= 2 ? 0xD00000 : 0);
        g.drawString(RANKS[value / 4], left + 2, top + 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(SUITS[value % 4], left + 2, top + height / 2, Graphics.TOP | Graphics.LEFT);
    }
}
