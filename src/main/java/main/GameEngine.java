/*
 * Runs the game's canvas. A thread loop runs about every 100 ms: under the canvas lock it updates
 * the current screen, clears the one-frame pointer flags and drops the keys released during the
 * frame, then it repaints. A key press goes only to the topmost layer: an open dialog first, then
 * the popup menu, else the held-key array and the screen. Painting draws the screen, then draws
 * the popup menu and the dialog over it in untranslated coordinates. Screens read the static size,
 * key, pointer and dialog state during their update. The frame update, paint and the input
 * handlers all synchronize on the canvas.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.Action;
import unnamed.BaseScreen;
import unnamed.GameCloseCallback;
import unnamed.MenuCommand;
import unnamed.MenuFactory;
import unnamed.ScreenHost;

/**
 * The game canvas and its frame loop: keys and pointer, the current screen, the dialogs, the popup
 * menu and the house map overlay.
 */
public final class GameEngine extends Canvas implements Runnable {
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    /**
     * Raised once per loop pass, before the screen's update.
     */
    public static int frameCount;

    /**
     * Set while a key is held: 2 up, 4 left, 6 right, 8 down, 5 fire.
     */
    public static boolean[] keys = new boolean[10];

    // Keys released since the frame began: they are cleared once the frame has seen them.
    private static boolean[] releasedKeys = new boolean[10];

    /**
     * Both pointer flags are cleared after each update, so a screen sees them true for one frame
     * only; pointerX and pointerY keep the last position.
     */
    public static boolean pointerPressed;
    public static boolean pointerDragged;
    public static int pointerX;
    public static int pointerY;

    /**
     * When this is null, only the popup menu and the dialog are painted, and nothing is updated.
     */
    public static BaseScreen screen;

    /**
     * 1 once the house world is known.
     */
    public static int loadState;

    public static MenuFactory menuPopup = new MenuFactory();
    /**
     * Its action is reused as the OK of showMessage and as the second choice of the two-command
     * showConfirm.
     */
    public static MenuCommand cancelCommand = new MenuCommand("H\u1EE7y", new GameCloseCallback(menuPopup));
    public static ScreenHost overlay = new ScreenHost();

    // The open dialog: its text (null when none), its commands and the chosen one.
    private static String dialogText;
    private static Vector dialogCommands;
    private static int dialogIndex;

    // Arrow and fire key codes -1..-5 as key numbers.
    private static final int[] ARROW_KEYS = {2, 8, 4, 6, 5};

    /**
     * Calls sizeChanged itself so the static sizes are set before the first frame.
     */
    GameEngine() {
        setFullScreenMode(true);
        sizeChanged(getWidth(), getHeight());
    }

    protected final void sizeChanged(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        centerX = width / 2;
        centerY = height / 2;
    }

    public final void run() {
        while (true) {
            synchronized (this) {
                ++frameCount;
                // A RuntimeException from a screen is printed and the loop goes on to the next
                // frame.
                try {
                    if (screen != null) {
                        screen.update();
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                pointerPressed = false;
                pointerDragged = false;
                // A release is applied only here, after the update, so a key pressed and released
                // within one frame is still seen as held for that update: keys[5] is true at the
                // update, then false.
                for (int i = 0; i < keys.length; ++i) {
                    keys[i] &= !releasedKeys[i];
                    releasedKeys[i] = false;
                }
            }
            // Called outside the synchronized block, because serviceRepaints waits for paint,
            // which takes the same lock.
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }

    protected final synchronized void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (screen != null) {
            screen.paint(g);
        }
        // Screens may leave a translation or clip; resetting both puts the menu and the dialog in
        // screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
        menuPopup.paint(g);
        if (dialogText != null) {
            paintDialog(g);
        }
    }

    protected final synchronized void keyPressed(int keyCode) {
        int key = toKey(keyCode);
        // While a dialog is open, no key reaches keys or the screen.
        if (dialogText != null) {
            int count = dialogCommands.size();
            // A dialog without commands, such as the one from showWaiting, ignores every key until
            // closeDialog.
            if (count == 0) {
                return;
            }
            if (key == 2 || key == 4) {
                // Steps back with wrap-around: index 0 of 2 gives (0 + 2 - 1) % 2 = 1.
                dialogIndex = (dialogIndex + count - 1) % count;
            } else if (key == 6 || key == 8) {
                dialogIndex = (dialogIndex + 1) % count;
            } else if (key == 5 || key == -6 || key == -7) {
                // The left soft key chooses the first command, the right one the last.
                int chosen = key == 5 ? dialogIndex : key == -6 ? 0 : count - 1;
                ((MenuCommand) dialogCommands.elementAt(chosen)).action.perform();
            }
        } else if (menuPopup.isOpen()) {
            menuPopup.handleKey(key);
        } else {
            // Only keys 0 to 9 are held; the soft keys, '#' and '*' go to the screen alone.
            if (key >= 0 && key < keys.length) {
                keys[key] = true;
                // Cancels a release seen earlier in the same frame, so a quick re-press stays
                // held.
                releasedKeys[key] = false;
            }
            if (screen != null) {
                screen.handleKey(key);
            }
        }
        repaint();
    }

    protected final synchronized void keyReleased(int keyCode) {
        int key = toKey(keyCode);
        if (key >= 0 && key < keys.length) {
            // Only marks the key; run clears it from keys after the next update.
            releasedKeys[key] = true;
        }
    }

    /**
     * A press also starts a drag: in its frame both flags are set.
     */
    protected final synchronized void pointerPressed(int x, int y) {
        pointerPressed = true;
        pointerDragged(x, y);
    }

    protected final synchronized void pointerDragged(int x, int y) {
        pointerDragged = true;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Digits give their number, arrows and fire give 2, 8, 4, 6 and 5; other codes (the soft keys
     * -6 and -7, '#', '*') stay as they are.
     */
    private static int toKey(int keyCode) {
        // KEY_NUM0 to KEY_NUM9 are the character codes of '0' to '9', so the difference is the
        // digit.
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return keyCode - KEY_NUM0;
        }
        if (keyCode < 0 && keyCode >= -5) {
            // -1 maps to 2, -2 to 8, -3 to 4, -4 to 6 and -5 to 5.
            return ARROW_KEYS[-keyCode - 1];
        }
        return keyCode;
    }

    /**
     * Lets a screen act once per press instead of once per frame while a key is held.
     */
    public static void clearKeys() {
        for (int i = 0; i < keys.length; ++i) {
            keys[i] = false;
        }
    }

    public static boolean isInside(int x, int y, int width, int height) {
        // The right and bottom edges are excluded: x 10 with width 20 accepts 10 to 29.
        return pointerX >= x && pointerX < x + width && pointerY >= y && pointerY < y + height;
    }

    public static void showMessage(String text) {
        Vector commands = new Vector();
        commands.addElement(new MenuCommand("OK", cancelCommand.action));
        showConfirm(text, commands);
    }

    public static void showWaiting() {
        // With no commands, this dialog can only be closed by closeDialog.
        showConfirm("Xin ch\u1EDD...", new Vector());
    }

    public static void showConfirm(String text, Action action) {
        Vector commands = new Vector();
        commands.addElement(new MenuCommand("C\u00F3", action));
        commands.addElement(new MenuCommand("Kh\u00F4ng", cancelCommand.action));
        showConfirm(text, commands);
    }

    public static void showConfirm(String text, Vector commands) {
        // Replaces any open dialog and selects the first command.
        dialogText = text;
        dialogCommands = commands;
        dialogIndex = 0;
    }

    public static void closeDialog() {
        // Only the text marks the dialog as open; the old commands stay until the next
        // showConfirm.
        dialogText = null;
    }

    /**
     * For example 100 and 5 give "100 xu / 5 lượng"; a price of 0 is left out.
     */
    public static String formatPrice(int price, int altPrice) {
        String text = price > 0 ? price + " xu" : "";
        if (altPrice > 0) {
            text += (text.length() > 0 ? " / " : "") + altPrice + " l\u01B0\u1EE3ng";
        }
        return text;
    }

    /**
     * One command for each currency whose price is above 0.
     */
    public static Vector paymentOptions(int price, int altPrice, Action payAction, Action altPayAction) {
        Vector options = new Vector();
        // Both prices at 0 give an empty Vector; the labels come from formatPrice, for example
        // "100 xu".
        if (price > 0) {
            options.addElement(new MenuCommand(formatPrice(price, 0), payAction));
        }
        if (altPrice > 0) {
            options.addElement(new MenuCommand(formatPrice(0, altPrice), altPayAction));
        }
        return options;
    }

    private static void paintDialog(Graphics g) {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        int lineHeight = font.getHeight();
        Vector lines = wrap(dialogText, font, screenWidth - 30);
        // Room for the text lines, one row for the commands and 15 pixels of padding: 2 lines of
        // 16 give 63.
        int height = (lines.size() + 1) * lineHeight + 15;
        int top = centerY - height / 2;
        g.setColor(0xFFFFFF);
        g.fillRect(10, top, screenWidth - 20, height);
        g.setColor(0);
        g.drawRect(10, top, screenWidth - 20, height);
        g.setFont(font);
        for (int i = 0; i < lines.size(); ++i) {
            g.drawString((String) lines.elementAt(i), centerX, top + 5 + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
        }
        int count = dialogCommands.size();
        int y = top + 10 + lines.size() * lineHeight;
        for (int i = 0; i < count; ++i) {
            String label = ((MenuCommand) dialogCommands.elementAt(i)).label;
            // Centres the commands in equal slots: a width of 240 with 2 commands gives 65 and
            // 175.
            int x = 10 + (screenWidth - 20) * (2 * i + 1) / (2 * count);
            g.setColor(i == dialogIndex ? 0x0000CC : 0x808080);
            g.drawRect(x - font.stringWidth(label) / 2 - 3, y - 1, font.stringWidth(label) + 6, lineHeight + 1);
            g.drawString(label, x, y, Graphics.TOP | Graphics.HCENTER);
        }
    }

    private static Vector wrap(String text, Font font, int width) {
        Vector lines = new Vector();
        String line = "";
        // The added space lets the last word end at a space like the others.
        String rest = text + " ";
        int space;
        while ((space = rest.indexOf(' ')) >= 0) {
            String word = rest.substring(0, space);
            rest = rest.substring(space + 1);
            // A word starts a new line when it would overflow; a single word wider than width
            // still takes a whole line.
            if (line.length() > 0 && font.stringWidth(line + " " + word) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = line.length() == 0 ? word : line + " " + word;
            }
        }
        // The last line is always added, so empty text gives one empty line.
        lines.addElement(line);
        return lines;
    }
}
