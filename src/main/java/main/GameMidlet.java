package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainScreen;
import unnamed.MenuController;
import unnamed.Player;

/**
 * The MIDlet: starts the engine canvas and its frame loop, connects to the game server and shows
 * the main screen.
 */
public final class GameMidlet extends MIDlet {
    public static GameMidlet game;

    public static Player player;

    /**
     * The local player's id at the table, set by the server's welcome.
     */
    public int localSeat = -1;

    /**
     * The local player's total, shown on the main screen.
     */
    public int score;

    protected final void startApp() {
        if (game != null) {
            return;
        }
        game = this;
        GameEngine engine = new GameEngine();
        CanvasHolder.canvas = engine;
        Display.getDisplay(this).setCurrent(engine);
        new Thread(engine).start();
        player = new Player();
        // The server address is a setting: -Dgame.server=host:port, this machine by default.
        String server = System.getProperty("game.server");
        MenuController.getInstance().connect(server == null ? "localhost:5555" : server);
        MainScreen.getInstance().show();
    }

    public final void updateScore(int total) {
        this.score = total;
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }
}
