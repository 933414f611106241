/*
 * Drives the game through the Game helper by sending it messages and pressing keys. It then checks
 * the screen name, fields read by reflection and the open dialog. The three tests cover the
 * welcome message, the menu popup's movement, wrap-around and closing, and a message dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest {
    /**
     * Runs once for the class, so each test calls Game.reset itself before acting.
     */
    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    @Test
    public void welcomeNamesThePlayerOnTheMainScreen() throws Exception {
        Game.reset();
        // Welcome message 1 carries seat 7 and the name; the test expects them on the player's
        // name and on localSeat.
        Game.send(1, 7, "Nam An");
        assertEquals("MainScreen", Game.screen());
        assertEquals("Nam An", Game.get(Game.get("main.GameMidlet", "player"), "name"));
        assertEquals(7, Game.get(Game.get("main.GameMidlet", "game"), "localSeat"));
    }

    @Test
    public void menuMovesWrapsClosesAndRunsTheChoice() throws Exception {
        Game.reset();
        Game.send(1, 7, "Nam An");
        // With houseArea at -1, the first popup lists "Khu 1" and "Khu 2".
        Game.set(Game.get("main.GameMidlet", "player"), "houseArea", (byte) -1);
        Object menu = Game.get("main.GameEngine", "menuPopup");
        Game.press(5);
        assertEquals(Arrays.asList("Khu 1", "Khu 2"), Game.labels(Game.get(menu, "items")));
        // Starting at 0 with two items, two presses of 8 come back to 0, the wrap the test name
        // refers to.
        Game.press(8, 8);
        assertEquals(0, Game.get(menu, "selected"));
        Game.press(-7);
        assertNull(Game.get(menu, "items"));
        Game.press(5, 5);
        assertEquals(Arrays.asList("V\u1EC1 nh\u00E0", "V\u00E0o nh\u00E0 b\u1EA1n b\u00E8"), Game.labels(Game.get(menu, "items")));
        // the waiting dialog takes no command
        Game.press(5);
        // The request sent by the choice is taken first, so that noRequest can then show that 5,
        // -6 and -7 sent nothing while "Xin chờ..." stays open.
        Game.request(29);
        Game.press(5, -6, -7);
        assertEquals("Xin ch\u1EDD...", Game.dialog());
        Game.noRequest();
    }

    @Test
    public void messageDialogClosesWithOk() throws Exception {
        Game.reset();
        // The message is opened by calling showMessage directly; key 8 leaves it open and key 5
        // closes it.
        Game.call(Game.type("main.GameEngine").getMethod("showMessage", String.class), "Xin ch\u00E0o");
        Game.press(8);
        assertEquals("Xin ch\u00E0o", Game.dialog());
        Game.press(5);
        assertNull(Game.dialog());
    }
}
