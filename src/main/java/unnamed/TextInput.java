/*
 * Opens a chat text box when the '#' key reaches handleKey, and remembers which editor asked. On
 * OK, commandAction sends the box's text to that editor, and on either OK or cancel it returns the
 * display to the game canvas.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import main.CanvasHolder;
import main.GameMidlet;

/**
 * The chat line: the '#' key opens a text box; OK hands its text to the screen.
 */
final class TextInput implements CommandListener
{
    private static TextInput instance;

    private final Command okCommand = new Command("OK", Command.OK, 1);

    private final Command cancelCommand = new Command("H\u1EE7y", Command.CANCEL, 1);

    private TextBox box;

    /**
     * Set by handleKey and read later by commandAction, which has no other way to reach the
     * editor.
     */
    private HouseEditor target;

    static TextInput getInstance()
    {
        if (instance == null)
        {
            instance = new TextInput();
        }
        return instance;
    }

    final void handleKey(int key, HouseEditor target)
    {
        if (key != Canvas.KEY_POUND)
        {
            return;
        }
        this.target = target;
        // Builds a fresh, empty box on each '#' press, taking up to 100 characters of any text.
        box = new TextBox("Tr\u00F2 chuy\u1EC7n", "", 100, TextField.ANY);
        box.addCommand(okCommand);
        box.addCommand(cancelCommand);
        box.setCommandListener(this);
        Display.getDisplay(GameMidlet.game).setCurrent(box);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if (command == okCommand)
        {
            target.sendChat(box.getString());
        }
        // This line runs for cancel as well, so either command puts the game canvas back on
        // screen.
        Display.getDisplay(GameMidlet.game).setCurrent(CanvasHolder.canvas);
    }
}
