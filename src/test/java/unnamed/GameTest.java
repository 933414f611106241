package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest {
    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    @Test
    public void welcomeNamesThePlayerOnTheMainScreen() throws Exception {
        Game.send(1, 7, "Nam An");
        assertEquals("MainScreen", Game.screen());
        assertEquals("Nam An", Game.get(Game.get("main.GameMidlet", "player"), "name"));
        assertEquals(7, Game.get(Game.get("main.GameMidlet", "game"), "localSeat"));
    }
}
