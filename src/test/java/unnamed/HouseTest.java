/*
 * Plays the house part of the game end to end. Each test goes from the welcome, through menu key
 * presses, to the own or a friend's room, answering each request the game sends with a hand-built
 * message. It then checks screens, dialogs, soft-key labels and the GameData arrays, all read by
 * reflection. ROOM, CATALOGUE, INFO and OFFERS are the payloads of those answers. welcome,
 * enterHouse and edit are the shared steps, and the last two skip a download when the editor
 * already holds what an earlier test fetched. Because the editor persists across tests, several
 * tests null one of its fields first to force a known path.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class HouseTest {
    // walls 5, wall foot 3 and 4, floor 1 and 2, a tile 10 at (6,6), the door at (4,7) and (5,7)
    private static final short[] ROOM = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 3, 3, 4, 3, 3, 4, 3, 3, 5,
        5, 1, 1, 1, 1, 1, 1, 1, 1, 5, 5, 1, 2, 2, 1, 1, 2, 2, 1, 5, 5, 1, 1, 1, 1, 1, 1, 1, 1, 5,
        5, 1, 2, 2, 1, 1, 2, 2, 1, 5, 5, 1, 1, 1, 1, 1, 10, 1, 1, 5, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0};

    // Ghế collision 0; Tranh by the wall, collision 2; Bàn two cells and prices, collision 1
    private static final Object[] CATALOGUE = {b(3),
        101, "Ghế", 50, 0, b(24), b(30), b(1), b(0), b(0), b(0), b(0), b(0), b(-6),
        102, "Tranh", 80, 0, b(24), b(20), b(1), b(0), b(0), b(2), b(2), b(0), b(0),
        103, "Bàn", 80, 3, b(48), b(30), b(2), b(0), b(0), b(1), b(0), b(1), b(0), b(0), b(-6)};

    /**
     * Reply 11; the short is the tile sheet version, which goHome varies to 3 and 4.
     */
    private static final Object[] INFO = {b(0), 0, (short) 3, b(0)};

    /**
     * Count 6, then name, xu and lượng per offer, shown as "Vân xám(1 lượng)" for 0 and 1 and as
     * "Vân tím(15 xu / 1 lượng)" for 15 and 1.
     */
    private static final Object[] OFFERS = {b(6), "Gỗ sáng", 10, 0, "Gỗ tối", 12, 0, "Vân xám", 0, 1,
        "Vân tím", 15, 1, "Tường", 20, 0, "Tường tối", 20, 0};

    /**
     * Fetched once, so every test reads the player object that existed after start.
     */
    private static Object player;

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        player = get("main.GameMidlet", "player");
    }

    @Test
    public void goingHomeLoadsTheSheetOnceAndTheRoom() throws Exception {
        Object editor = welcome();
        set(editor, "tileSheet", null);
        // Opening with create first guarantees there is a store to delete, so the first trip home
        // finds no stored sheet and must request 27.
        RecordStore.openRecordStore("avatarTileMap", true).closeRecordStore();
        RecordStore.deleteRecordStore("avatarTileMap");
        // The chain runs request 29, answered by 11, then 27, answered by the sheet in 12, then
        // 28, answered by the room in 13; each request's first int is checked.
        press(5, 5, 5);
        assertEquals(7, request(29).readInt());
        send(11, INFO);
        assertEquals(0, request(27).readInt());
        send(12, sheet());
        assertEquals(7, request(28).readInt());
        send(13, b(0), ROOM, b(10));
        assertEquals("HouseEditor", screen());
        // The door cells 74 and 75 read back as tile 0 though ROOM holds 1 there, and cells 73 and
        // 74 take types 48 and 21.
        assertEquals(asList(0, 0, 48, 21), asList(tile(74), tile(75), cell(73), cell(74)));
        assertEquals(asList(120, 162), fields(player, "x", "y"));

        // With version 3 now stored, a reply naming 3 goes straight to request 28 with no 27.
        goHome(editor, (short) 3);
        assertEquals(7, request(28).readInt());
        // a newer sheet is downloaded once, then kept under its version
        goHome(editor, (short) 4);
        request(27);
        send(12, sheet());
        request(28);
        // Version 4 was stored by the download just before, so it too skips request 27.
        goHome(editor, (short) 4);
        assertEquals(7, request(28).readInt());
    }

    // "Về nhà" again with the sheet to be taken from the record store, answered with that version.
    private static void goHome(Object editor, short version) throws Exception {
        reset();
        press(5, 5, 5);
        request(29);
        set(editor, "tileSheet", null);
        // Only the version differs from INFO; with tileSheet cleared, whether 27 follows depends
        // on the stored sheet.
        send(11, b(0), 0, version, b(0));
    }

    @Test
    public void walkingStopsAtTheWalls() throws Exception {
        // as before any edit, so that the wall foot (row 1) can be walked on
        set("unnamed.HouseEditor", "furnitureLimit", (short) 16);
        enterHouse();
        // The player stops at (24, 24), the corner of cell (1,1) with 24-pixel tiles, since the
        // walls of 5 fill row 0 and column 0.
        hold(2, 3500);
        hold(4, 2500);
        assertEquals(asList(24, 24), fields(player, "x", "y"));
    }

    @Test
    public void friendsHousesAndNeighbours() throws Exception {
        enterHouse();
        set("unnamed.FriendList", "friends", null);
        // With friends cleared the list sends request 25; reply 20 is a count, then an int id, a
        // name and a byte per friend.
        press(5, 5, 8, 5);
        assertEquals(0, request(25).readInt());
        send(20, b(3), 8, "Binh", b(0), 9, "Cuong", b(1), 11, "Hoa", b(0));
        assertEquals("FriendList", screen());
        assertEquals(asList("Binh", "Cuong", "Hoa"), names(get("unnamed.FriendList", "shown")));
        press(8, 5);
        // The second friend, Binh's neighbour Cuong with id 9, is visited: request 29 and 28 both
        // carry 9.
        assertEquals(9, request(29).readInt());
        send(11, INFO);
        assertEquals(9, request(28).readInt());
        // One item 101 at (2,2) stamps cell 22 with 48, and one player, Binh, joins
        // GameData.players beside the local player.
        send(14, b(0), 9, ROOM, b(10), b(1), 101, b(2), b(2), b(1), 8, "Binh", (short) 60, (short) 100);
        assertEquals(48, cell(22));
        assertEquals(asList("Binh", "Nam An"), names(get("unnamed.GameData", "players")));

        press(5, 8, 5);
        // Replies 11 opening with 1 fill the friend view: one naming 9 with 0 gives the no-friends
        // message, one naming 8 with 1 lists Binh.
        send(11, b(1), 0, (short) 3, b(1), 9, b(0));
        assertEquals("Bạn không có bạn trong khu này.", dialog());
        send(11, b(1), 0, (short) 3, b(1), 8, b(1));
        assertEquals(asList("Binh"), names(get("unnamed.FriendList", "shown")));
    }

    @Test
    public void houseMenuOfOwnerAndVisitor() throws Exception {
        enterHouse();
        press(-7);
        // The owner's own room with nothing placed gives five entries.
        assertEquals(asList("Kick..", "Sửa nhà", "Đổi nhà", "Sắp xếp đồ", "Thoát"), menu());
        press(8, 8, 5);
        assertEquals(0, request(32).readInt());
        // Reply 17 lists a count, then name, byte and price, shown as "name(price)".
        send(17, b(2), "Nhà gỗ", b(1), 500, "Biệt thự", b(2), 2000);
        assertEquals(asList("Nhà gỗ(500)", "Biệt thự(2000)"), menu());
        press(2, 5);
        // The byte after "Biệt thự" is what request 33 sends.
        assertEquals(2, request(33).readInt());
        press(-7, 2, 2, 5);
        assertEquals(0, request(35).readInt());

        // The same room naming seat 7 with an item and Binh present adds "Bỏ vật phẩm"; "Kick.."
        // lists Binh and sends his id 8 in request 30.
        send(14, b(0), 7, ROOM, b(10), b(1), 101, b(2), b(2), b(1), 8, "Binh", (short) 60, (short) 100);
        press(-7);
        assertEquals(asList("Kick..", "Sửa nhà", "Bỏ vật phẩm", "Đổi nhà", "Sắp xếp đồ", "Thoát"), menu());
        press(5);
        assertEquals(asList("Binh"), menu());
        press(5);
        assertEquals(8, request(30).readInt());
        press(-7, 2, 5);
        // Thoát sends request 21 and returns to MainScreen.
        assertEquals(0, request(21).readInt());
        assertEquals("MainScreen", screen());

        // A room naming seat 8, not the local seat, leaves only Thoát.
        send(14, b(0), 8, ROOM, b(10), b(0), b(0));
        press(-7);
        assertEquals(asList("Thoát"), menu());
    }

    @Test
    public void layingTiles() throws Exception {
        Object editor = enterHouse();
        set(editor, "roomSlots", null);
        press(-7, 8, 5);
        assertEquals(0, request(26).readInt());
        assertEquals("Xin chờ...", dialog());
        send(16, OFFERS);
        assertNull(dialog());
        press(8, 4);
        // The cursor sits at cell (4,6), index 64.
        assertEquals(asList(4, 6), fields(editor, "tileX", "tileY"));
        press(6, 5, 5);
        assertEquals(asList("Gỗ sáng(10 xu)", "Gỗ tối(12 xu)", "Vân xám(1 lượng)", "Vân tím(15 xu / 1 lượng)",
                "Tường(20 xu)", "Tường tối(20 xu)"), menu());
        press(6, 5);
        assertEquals("Gạch lát nền", label(editor));
        assertEquals("/OK/Xong", softKeys(editor));
        press(5);
        // Laying sets index 65, cell (5,6), to tile 2.
        assertEquals(2, tile(65));
        press(6, 5);
        // Two further tries are refused, each with its own message.
        assertEquals("Bạn không được lát gạch ở đây hoặc đặt vật phẩm ở đây.", dialog());
        press(-6, 4, 2, 2, 2, 2, 2, 5);
        assertEquals("Không được lát ở đây.", dialog());
        press(-6, -7, 5, 5, 6, 6, 5);
        assertEquals("Gạch lát tường", label(editor));
        press(-7);
        assertEquals("Sửa xong/Chọn/Bỏ", softKeys(editor));
        press(2);
        Object canvas = get("main.CanvasHolder", "canvas");
        // Setting keys[2] and calling update under the canvas lock handles the key within this one
        // call; the cursor already at row 0 stays at tileY 0.
        synchronized (canvas) { // up from the top row, in this frame
            ((boolean[]) get("main.GameEngine", "keys"))[2] = true;
            call(editor.getClass().getMethod("update"), editor);
        }
        assertEquals(0, get(editor, "tileY"));
    }

    @Test
    public void buyingAndDroppingFurniture() throws Exception {
        Object editor = enterHouse();
        edit(editor);
        press(5, 8, 5);
        assertEquals(asList("Ghế (50 xu)", "Tranh (80 xu)", "Bàn (80 xu / 3 lượng)"), menu());
        press(5, 5);
        Vector<?> pending = (Vector<?>) get(editor, "pendingItems");
        Object chair = pending.get(0);
        // Buying Ghế adds a pending item at (5,6) paid in xu, shown at once in GameData.objects.
        assertEquals(asList(101, 5, 6, (byte) 0), fields(chair, "itemId", "x", "y", "currency"));
        assertTrue(objects().contains(chair));
        press(5);
        // Placing another Ghế on the same spot is refused.
        assertEquals("Đã có vật phẩm", dialog());
        press(-6, -7, 5, 8, 5, 6, 5, 5);
        // Tranh, collision 2 in CATALOGUE, is refused away from the wall.
        assertEquals("Vật phẩm này phải đặt sát tường.", dialog());
        press(-6, -7, 2, 5, 8, 5, 6, 6, 5, 5);
        // Bàn has both prices, so a dialog asks which to pay; choosing "3 lượng" gives currency 1.
        assertEquals(asList("80 xu", "3 lượng", "Hủy"), labels(get("main.GameEngine", "dialogCommands")));
        press(6, 5);
        assertEquals(asList(103, 5, 5, (byte) 1), fields(pending.get(1), "itemId", "x", "y", "currency"));
        press(6, 6, 6, 5);
        assertEquals("Bạn không được đặt vật phẩm ở đây.", dialog());

        press(-6, -7, -7);
        // Removal mode starts at index 0, and each -6 advances it.
        assertEquals("Tiếp/OK/Đóng", softKeys(editor));
        assertEquals(0, get(editor, "selectedItemIndex"));
        press(-6);
        assertEquals(1, get(editor, "selectedItemIndex"));
        // With two pending items the index goes 1, then back to 0, so 5 drops the chair from both
        // lists.
        press(-6, 5);
        assertFalse(pending.contains(chair) || objects().contains(chair));
        press(-7);
        assertEquals("Sửa xong/Chọn/Bỏ", softKeys(editor));
    }

    @Test
    public void finishingTheEdit() throws Exception {
        Object editor = enterHouse();
        edit(editor);
        press(5, 5, 6, 5, 5, -7, 4, 5, 8, 5, 5, 5, -7, -6);
        Object chair = ((Vector<?>) get(editor, "pendingItems")).get(0);
        assertEquals("Bạn có chắc muốn sửa nhà không ?", dialog());
        press(-6);
        // One tile change (count 1, index 65, tile 2), then one item (count 1, id 101, at (4,6),
        // currency 0).
        DataInputStream edit = request(36);
        assertEquals(asList(1, 65, 2, 1, 101, 4, 6, 0), asList((int) edit.readShort(), (int) edit.readShort(),
                (int) edit.readShort(), (int) edit.readByte(), edit.readInt(), (int) edit.readByte(),
                (int) edit.readByte(), (int) edit.readByte()));
        assertEquals("Xin chờ...", dialog());
        // Reply 15 with 0 asks a question and accepting sends 34; with 1 it completes: cell 64 is
        // stamped 48, the chair moves to placedItems and the player returns to (120, 162).
        send(15, b(0), "Thêm 30 xu?");
        assertEquals("Thêm 30 xu?", dialog());
        press(-6);
        assertEquals(0, request(34).readInt());
        send(15, b(1), "Xong.");
        assertEquals("Xong.", dialog());
        assertEquals(48, cell(64));
        assertEquals(asList(chair), get(editor, "placedItems"));
        assertTrue(objects().contains(chair) && objects().contains(player));
        assertEquals(asList(120, 162), fields(player, "x", "y"));
        press(-6);
        // Holding 2 now moves the player, so edit mode has been left.
        hold(2, 600);
        assertTrue((Integer) get(player, "y") < 162);

        // Cancelling, either at the confirmation or at the server's second question, removes the
        // pending item from objects and restores the player.
        for (boolean atSecondQuestion : new boolean[] {false, true}) {
            edit(editor);
            press(5, 8, 5, 5, 5, -7, -6);
            Object item = ((Vector<?>) get(editor, "pendingItems")).get(0);
            if (atSecondQuestion) {
                press(-6);
                request(36);
                send(15, b(0), "Đồng ý?");
            }
            press(-7);
            assertFalse(objects().contains(item));
            assertTrue(objects().contains(player));
        }
    }

    @Test
    public void removingFurniture() throws Exception {
        Object editor = enterHouse();
        set(editor, "pendingItems", null); // never edited
        // Item 101 at (2,2) and the two-cell table 103 at (5,3), over cells 35 and 36, then no
        // players.
        send(14, b(0), 7, ROOM, b(10), b(2), 101, b(2), b(2), 103, b(5), b(3), b(0));
        Object table = ((Vector<?>) get(editor, "placedItems")).get(1);
        press(-7, 8, 8, 5);
        assertEquals("Tiếp/Chọn/Đóng", softKeys(editor));
        assertEquals(0, get(editor, "selectedItemIndex"));
        // The player leaves objects while an item is being chosen.
        assertFalse(objects().contains(player));
        // Three -6 from 0 with two items give 1, 0, 1, so the table's index 1 goes in request 31.
        press(-6, -6, -6, 5);
        assertEquals(1, request(31).readInt());
        assertEquals("Xin chờ...", dialog());
        send(18);
        assertNull(dialog());
        assertFalse(((Vector<?>) get(editor, "placedItems")).contains(table) || objects().contains(table));
        // Reply 18 removes the table and resets its cells 35 and 36 to 39, while the chair keeps
        // cell 22 at 48.
        assertEquals(asList(48, 39, 39), asList(cell(22), cell(35), cell(36)));
        press(-7);
        assertTrue(objects().contains(player));
        assertEquals(asList(120, 162), fields(player, "x", "y"));
        assertEquals("/Khu nhà/Menu", softKeys(editor));
        press(-7, 8, 8, 5, 5);
        assertEquals(0, request(31).readInt());
        send(18);
        // paint must complete after the last item is gone.
        call(editor.getClass().getMethod("paint", Graphics.class), editor, Image.createImage(240, 320).getGraphics());
    }

    @Test
    public void chatSendsTextButNotBlank() throws Exception {
        enterHouse();
        for (String text : new String[] {"Xin chào", "   "}) {
            // Key 35 opens the TextInput box; each text goes through its OK command, but only "Xin
            // chào" reaches request 22 and the blank one sends nothing.
            press(35);
            Object input = get("unnamed.TextInput", "instance");
            TextBox box = (TextBox) get(input, "box");
            assertSame(box, Display.getDisplay((MIDlet) get("main.GameMidlet", "game")).getCurrent());
            box.setString(text);
            call(input.getClass().getMethod("commandAction", Command.class, Displayable.class), input,
                    get(input, "okCommand"), box);
        }
        assertEquals("Xin chào", request(22).readUTF());
        noRequest();
    }

    @Test
    public void placedItemsStampTheirFootprint() throws Exception {
        Object editor = enterHouse();
        // 101 at (2,2), the table 103 at (4,6) over 64 and 65, and 102 at (3,1) by the wall give
        // cell types 48, 38, 38 and 67.
        send(14, b(0), 7, ROOM, b(10), b(3), 101, b(2), b(2), 103, b(4), b(6), 102, b(3), b(1), b(0));
        assertEquals(asList(48, 38, 38, 67), asList(cell(22), cell(64), cell(65), cell(13)));
        edit(editor);
        press(5, 8, 5, 5, 5);
        // A new chair lands at (5,6), index 65, under the table, so it is refused and nothing
        // stays pending.
        assertEquals("Bạn không được đặt vật phẩm ở đây.", dialog());
        assertEquals(0, ((Vector<?>) get(editor, "pendingItems")).size());
    }

    // The main screen, the welcome and the catalogue; the editor out of edit mode.
    private static Object welcome() throws Exception {
        Object editor = instance("unnamed.HouseEditor");
        call(editor.getClass().getDeclaredMethod("confirmRebuild"), editor); // reset closes its question
        reset();
        send(1, 7, "Nam An");
        // The catalogue follows each welcome, so the buy menu always has its three entries.
        send(19, CATALOGUE);
        return editor;
    }

    // "Khu nhà" > "Khu 1" > "Về nhà", answering 29 with 11 and 28 with the own room.
    private static Object enterHouse() throws Exception {
        Object editor = welcome();
        press(5, 5, 5);
        request(29);
        // The sheet is downloaded only when no earlier test left one on the editor.
        boolean known = get(editor, "tileSheet") != null;
        send(11, INFO);
        if (!known) {
            request(27);
            send(12, sheet());
        }
        request(28);
        send(13, b(0), ROOM, b(10));
        return editor;
    }

    // "Menu" > "Sửa nhà", answering 26 when it comes.
    private static void edit(Object editor) throws Exception {
        // OFFERS are requested only when the editor holds none yet.
        boolean offered = get(editor, "roomSlots") != null;
        press(-7, 8, 5);
        if (!offered) {
            request(26);
            send(16, OFFERS);
        }
    }

    /**
     * A blank PNG eleven 24-pixel tiles wide and one tile high.
     */
    private static byte[] sheet() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(11 * 24, 24, BufferedImage.TYPE_INT_RGB), "png", png);
        return png.toByteArray();
    }

    /**
     * Boxes a byte so the value is written as one byte, not an int.
     */
    private static Byte b(int value) {
        return (byte) value;
    }

    /**
     * Index y*10+x into the room's tiles.
     */
    private static int tile(int index) throws Exception {
        return ((short[]) get("unnamed.GameData", "tiles"))[index];
    }

    private static int cell(int index) throws Exception {
        return ((byte[]) get("unnamed.GameData", "cellTypes"))[index];
    }

    private static Vector<?> objects() throws Exception {
        return (Vector<?>) get("unnamed.GameData", "objects");
    }

    private static List<Object> fields(Object object, String... names) throws Exception {
        List<Object> values = new ArrayList<Object>();
        for (String name : names) {
            values.add(get(object, name));
        }
        return values;
    }

    private static List<Object> names(Object people) throws Exception {
        List<Object> names = new ArrayList<Object>();
        for (Object person : (Vector<?>) people) {
            names.add(get(person, "name"));
        }
        return names;
    }

    private static List<String> menu() throws Exception {
        return labels(get(get("main.GameEngine", "menuPopup"), "items"));
    }

    /**
     * The left, center and right labels joined by "/", with an empty label for a null command;
     * with no commands the result is "//".
     */
    private static String softKeys(Object screen) throws Exception {
        String keys = "";
        for (Object command : fields(screen, "leftCommand", "centerCommand", "rightCommand")) {
            keys += "/" + (command == null ? "" : get(command, "label"));
        }
        return keys.substring(1);
    }

    /**
     * The label chosen by labelIndex from tileLabels.
     */
    private static String label(Object editor) throws Exception {
        return ((String[]) get(editor, "tileLabels"))[(Integer) get(editor, "labelIndex")];
    }
}
