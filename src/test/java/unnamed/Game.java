package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game once per test run under MicroEmulator's Headless host, with the MIDlet class
 * loader, and plays the server's part: messages in, requests out. Game state is read by
 * reflection, since the game's classes live in the MIDlet class loader.
 */
final class Game {
    private static DataOutputStream toGame;
    private static DataInputStream fromGame;
    private static ClassLoader loader;

    static synchronized void start() throws Exception {
        if (toGame != null) {
            return;
        }
        ServerSocket server = new ServerSocket(0);
        System.setProperty("game.server", "localhost:" + server.getLocalPort());
        Headless.main(new String[] {"--quiet", "--device", "org/microemu/device/resizable/device.xml",
                "--resizableDevice", "240", "320", "main.GameMidlet"});
        server.setSoTimeout(20000);
        Socket socket = server.accept();
        socket.setSoTimeout(1500);
        toGame = new DataOutputStream(socket.getOutputStream());
        fromGame = new DataInputStream(socket.getInputStream());
        loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
    }

    /**
     * Sends a server message: Byte, Short, Integer, String (UTF), byte[] and short[] fields
     * (arrays with a two-byte count), then waits a frame.
     */
    static void send(int command, Object... fields) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object field : fields) {
            if (field instanceof Byte) {
                out.writeByte((Byte) field);
            } else if (field instanceof Short) {
                out.writeShort((Short) field);
            } else if (field instanceof Integer) {
                out.writeInt((Integer) field);
            } else if (field instanceof String) {
                out.writeUTF((String) field);
            } else if (field instanceof byte[]) {
                out.writeShort(((byte[]) field).length);
                out.write((byte[]) field);
            } else {
                short[] values = (short[]) field;
                out.writeShort(values.length);
                for (short value : values) {
                    out.writeShort(value);
                }
            }
        }
        toGame.writeByte(command);
        toGame.writeShort(bytes.size());
        bytes.writeTo(toGame);
        toGame.flush();
        frame();
    }

    /**
     * The next request the game sends: its command number, then its payload.
     */
    static DataInputStream request(int command) throws IOException {
        try {
            int got = fromGame.readUnsignedByte();
            byte[] payload = new byte[fromGame.readUnsignedShort()];
            fromGame.readFully(payload);
            assertEquals("request", command, got);
            return new DataInputStream(new java.io.ByteArrayInputStream(payload));
        } catch (SocketTimeoutException e) {
            throw new AssertionError("no request " + command);
        }
    }

    static void noRequest() throws IOException {
        try {
            fail("unexpected request " + fromGame.readUnsignedByte());
        } catch (SocketTimeoutException e) {
            // nothing sent
        }
    }

    /**
     * Presses and releases each key: a digit or arrow as a number (2, 4, 5, 6, 8), the soft keys
     * as -6 and -7, others as their key code.
     */
    static void press(int... keys) throws Exception {
        for (int key : keys) {
            int code = key >= 0 && key <= 9 ? Canvas.KEY_NUM0 + key : key;
            event("keyPressed", code);
            event("keyReleased", code);
            frame();
        }
    }

    static void tap(int x, int y) throws Exception {
        event("pointerPressed", x, y);
        frame();
    }

    static void drag(int x, int y) throws Exception {
        event("pointerDragged", x, y);
        frame();
    }

    private static void event(String name, int... args) throws Exception {
        Class<?>[] types = args.length == 1 ? new Class<?>[] {int.class} : new Class<?>[] {int.class, int.class};
        Method method = Canvas.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        Object canvas = get("main.CanvasHolder", "canvas");
        if (args.length == 1) {
            method.invoke(canvas, args[0]);
        } else {
            method.invoke(canvas, args[0], args[1]);
        }
    }

    /**
     * Holds a key down for the given time, as a player walking does.
     */
    static void hold(int key, int millis) throws Exception {
        int code = Canvas.KEY_NUM0 + key;
        event("keyPressed", code);
        Thread.sleep(millis);
        event("keyReleased", code);
        frame();
    }

    /**
     * Closes any dialog and menu, shows the main screen and drops the requests not read yet.
     */
    static void reset() throws Exception {
        call(loader.loadClass("main.GameEngine").getMethod("closeDialog"));
        field(loader.loadClass("unnamed.MenuFactory"), "items").set(get("main.GameEngine", "menuPopup"), null);
        Object main = instance("unnamed.MainScreen");
        call(main.getClass().getMethod("show"), main);
        frame();
        while (fromGame.available() > 0) {
            fromGame.skip(fromGame.available());
        }
    }

    /**
     * The labels of a Vector of commands, such as the open menu's items or the dialog's commands.
     */
    static java.util.List<String> labels(Object commands) throws Exception {
        java.util.List<String> labels = new java.util.ArrayList<String>();
        for (Object command : (java.util.Vector<?>) commands) {
            labels.add((String) get(command, "label"));
        }
        return labels;
    }

    static void frame() throws InterruptedException {
        Thread.sleep(250);
    }

    /**
     * A static field of a game class.
     */
    static Object get(String className, String field) throws Exception {
        return field(loader.loadClass(className), field).get(null);
    }

    /**
     * A field of a game object, or a chain of fields separated by dots.
     */
    static Object get(Object object, String path) throws Exception {
        for (String name : path.split("\\.")) {
            object = field(object.getClass(), name).get(object);
        }
        return object;
    }

    static Class<?> type(String className) throws ClassNotFoundException {
        return loader.loadClass(className);
    }

    static Object instance(String className) throws Exception {
        return call(loader.loadClass(className).getMethod("getInstance"));
    }

    /**
     * Calls a game method (the target first for an instance method) through a method handle:
     * Method.invoke, once the JVM compiles a much-called method's accessor, fails for classes
     * of the MIDlet class loader (IllegalAccessError on jdk.internal.reflect.MagicAccessorImpl).
     */
    static Object call(Method method, Object... args) throws Exception {
        method.setAccessible(true);
        try {
            return MethodHandles.lookup().unreflect(method).invokeWithArguments(args);
        } catch (Exception | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new AssertionError(t);
        }
    }

    static void set(String className, String field, Object value) throws Exception {
        field(loader.loadClass(className), field).set(null, value);
    }

    static void set(Object object, String field, Object value) throws Exception {
        field(object.getClass(), field).set(object, value);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * The open dialog's text, or null.
     */
    static String dialog() throws Exception {
        return (String) get("main.GameEngine", "dialogText");
    }

    static String screen() throws Exception {
        return get("main.GameEngine", "screen").getClass().getSimpleName();
    }
}
