/*
 * Owns the socket to the game server and both sides of its framing. connect has to run before any
 * send, since it sets the two streams and starts run on its own thread. Requests from any thread
 * go through send, whose int and chat variants only build the payload. run reads frames until the
 * socket fails and, holding the canvas's lock, lets handle decode each one into the card table
 * screen, the house handler, the furniture catalogue or the friend list.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import main.CanvasHolder;
import main.GameEngine;
import main.GameMidlet;

/**
 * The game's message channel to the game server. A message is its command number (one byte), the
 * payload's length (two bytes) and the payload. The reader hands each incoming message to its
 * handler; the README lists the commands.
 */
public final class MenuController implements Runnable {
    private static MenuController instance;

    /**
     * Set by connect; until then send hits a NullPointerException, which its catch prints, and the
     * message is lost.
     */
    private DataInputStream in;

    private DataOutputStream out;

    public static MenuController getInstance() {
        if (instance == null) {
            instance = new MenuController();
        }
        return instance;
    }

    /**
     * Connects to host:port and starts the reader.
     */
    public final void connect(String address) {
        try {
            StreamConnection connection = (StreamConnection) Connector.open("socket://" + address);
            in = connection.openDataInputStream();
            out = connection.openDataOutputStream();
            // The reader starts only after both streams are open, so run never reads from an unset
            // stream.
            new Thread(this).start();
        } catch (IOException e) {
            GameEngine.showMessage("Kh\u00F4ng k\u1EBFt n\u1ED1i \u0111\u01B0\u1EE3c m\u00E1y ch\u1EE7.");
        }
    }

    /**
     * Synchronized so that the command, length and payload of one message stay together when
     * several threads send at once.
     */
    final synchronized void send(int command, ByteArrayOutputStream payload) {
        try {
            out.writeByte(command);
            // Two bytes, matching the readUnsignedShort that run uses for the length of incoming
            // frames.
            out.writeShort(payload.size());
            out.write(payload.toByteArray());
            out.flush();
        } catch (Exception e) {
            // A failed write is only printed; the message is dropped and the connection is not
            // reopened here.
            e.printStackTrace();
        }
    }

    /**
     * Wraps one int as a four-byte big-endian payload: send(28, 7) writes seven bytes, 28, then
     * the length 00 04, then 00 00 00 07.
     */
    final void send(int command, int value) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        try {
            // Writing into a ByteArrayOutputStream does no real I/O, so this empty catch leaves
            // the payload as built.
            new DataOutputStream(payload).writeInt(value);
        } catch (IOException e) {
        }
        send(command, payload);
    }

    final void sendChat(String text) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        try {
            // writeUTF puts a two-byte length before the modified UTF-8 bytes, so "hi" makes a
            // four-byte payload.
            new DataOutputStream(payload).writeUTF(text);
        } catch (IOException e) {
        }
        send(22, payload);
    }

    public final void run() {
        try {
            while (true) {
                int command = in.readUnsignedByte();
                // The length is read unsigned, 0 to 65535, and readFully blocks until the whole
                // payload has arrived, so a frame is never handled in part.
                byte[] payload = new byte[in.readUnsignedShort()];
                in.readFully(payload);
                // Handling holds CanvasHolder.canvas's monitor, so it never overlaps other code
                // that synchronizes on the canvas.
                synchronized (CanvasHolder.canvas) {
                    try {
                        handle(command, new DataInputStream(new ByteArrayInputStream(payload)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            GameEngine.showMessage("M\u1EA5t k\u1EBFt n\u1ED1i v\u1EDBi m\u00E1y ch\u1EE7.");
        }
    }

    private static byte[] readBytes(DataInputStream in) throws IOException {
        // The count is a signed short followed by that many bytes, so a count of 3 consumes 2 + 3
        // bytes.
        byte[] values = new byte[in.readShort()];
        in.readFully(values);
        return values;
    }

    private static short[] readShorts(DataInputStream in) throws IOException {
        // Same count prefix, but each element takes two bytes, so a count of n consumes 2 + 2n
        // bytes.
        short[] values = new short[in.readShort()];
        for (int i = 0; i < values.length; ++i) {
            values[i] = in.readShort();
        }
        return values;
    }

    private static void handle(int command, DataInputStream in) throws IOException {
        HandArrangeScreen table = HandArrangeScreen.getInstance();
        HouseHandler house = HouseEditor.getInstance();
        // Fields are read in the order the server wrote them; calls such as table.onCardsPlayed
        // rely on Java evaluating arguments left to right, so the seat is read before the cards
        // and the next seat after them.
        switch (command) {
            case 1: // welcome: id, name
                // The player's id also becomes the local seat id that the table-joined message
                // searches for.
                GameMidlet.player.id = GameMidlet.game.localSeat = in.readInt();
                GameMidlet.player.name = GameMidlet.player.nickname = in.readUTF();
                break;
            case 2: { // table joined: room, table, four seats (id or -1, name)
                GameScreen.roomId = in.readInt();
                GameScreen.tableId = in.readInt();
                // The old seats are dropped and refilled in the server's order, so seat index i is
                // the i-th entry of this message.
                GameScreen.seats.removeAllElements();
                // Stays 0 when no seat carries the local id, which then puts the first seat at the
                // bottom.
                int local = 0;
                for (int i = 0; i < GameScreen.seatCount; ++i) {
                    Seat seat = new Seat(in.readInt(), in.readUTF());
                    if (seat.id == GameMidlet.game.localSeat) {
                        local = i;
                    }
                    GameScreen.seats.addElement(seat);
                }
                // the local seat sits at the bottom, position 2
                for (int i = 0; i < GameScreen.seatCount; ++i) {
                    // Adding 6 keeps the value positive before the modulo: with local = 1, seat 1
                    // gets (1 - 1 + 6) % 4 = 2, seat 2 gets 3, seat 3 gets 0 and seat 0 gets 1.
                    GameScreen.seatPositions[i] = (i - local + 6) % 4;
                }
                table.open();
                break;
            }
            case 3: { // round start: first seat, seconds a turn, cards
                int firstSeat = in.readInt();
                byte seconds = in.readByte();
                byte[] values = readBytes(in);
                Vector cards = new Vector();
                for (int i = 0; i < values.length; ++i) {
                    cards.addElement(new Card(values[i]));
                }
                table.startRound(firstSeat, seconds, cards);
                break;
            }
            case 4: // cards played: seat, cards, next seat
                table.onCardsPlayed(in.readInt(), readBytes(in), in.readInt());
                break;
            case 5: // passed: seat, next seat, clear the table
                table.onPassed(in.readInt(), in.readInt(), in.readByte() != 0);
                break;
            case 6: // remaining cards: seat, cards
                table.showRemainingCards(in.readInt(), readBytes(in));
                break;
            case 7: // result: seat, rank, total change, points change
                HandArrangeScreen.applyResult(in.readInt(), in.readByte(), in.readInt(), in.readInt());
                break;
            case 8: // marked passed
                HandArrangeScreen.markPassed();
                break;
            case 9: // message: text
                table.showMessage(in.readUTF());
                break;
            case 10: // round end
                table.endRound(true);
                break;
            case 11: { // house info: type, value, tile sheet version, players (id, house area)
                byte type = in.readByte();
                int value = in.readInt();
                short version = in.readShort();
                Vector players = new Vector();
                // The count is a signed byte and the loop counts it down, reading exactly that
                // many entries; zero or a negative count reads none.
                for (int n = in.readByte(); n > 0; --n) {
                    Seat seat = new Seat(in.readInt(), "");
                    seat.houseArea = in.readByte();
                    players.addElement(seat);
                }
                house.onShopResult(type, value, version, players);
                break;
            }
            case 12: // tile sheet: the image's bytes
                house.saveTileSheet(readBytes(in));
                break;
            case 13: { // own room: area, tiles, width
                byte area = in.readByte();
                short[] tiles = readShorts(in);
                // GameData.newRoom gets the tile count first; the width byte is read only
                // afterwards, where it follows the tiles in the payload, and goes straight to
                // loadRoom.
                GameData.newRoom(tiles.length);
                house.loadRoom(area, tiles, in.readByte());
                break;
            }
            case 14: { // other room: area, owner, tiles, width, items (id, x, y), visitors (id, name, x, y)
                byte area = in.readByte();
                int owner = in.readInt();
                short[] tiles = readShorts(in);
                byte width = in.readByte();
                GameData.newRoom(tiles.length);
                Vector items = new Vector();
                for (int n = in.readByte(); n > 0; --n) {
                    items.addElement(new ListEntry(in.readInt(), in.readByte(), in.readByte()));
                }
                Vector visitors = new Vector();
                for (int n = in.readByte(); n > 0; --n) {
                    Seat visitor = new Seat(in.readInt(), in.readUTF());
                    visitor.x = in.readShort();
                    visitor.y = in.readShort();
                    visitors.addElement(visitor);
                }
                house.setupRoom(area, owner, tiles, width, items, visitors);
                break;
            }
            case 15: // placement result: placed, message
                house.onPlacementResult(in.readByte(), in.readUTF());
                break;
            case 16: { // tile offers: (name, price, other price) for each tile
                TileOffer[] offers = new TileOffer[in.readByte()];
                for (int i = 0; i < offers.length; ++i) {
                    offers[i] = new TileOffer(in.readUTF(), in.readInt(), in.readInt());
                }
                house.setRoomSlots(offers);
                break;
            }
            case 17: { // house types: (name, number, price) for each
                int count = in.readByte();
                // Three parallel arrays with one index per house type; OptionChoiceAction later
                // sends numbers[i] for the chosen index.
                String[] names = new String[count];
                byte[] numbers = new byte[count];
                int[] prices = new int[count];
                for (int i = 0; i < count; ++i) {
                    names[i] = in.readUTF();
                    numbers[i] = in.readByte();
                    prices[i] = in.readInt();
                }
                house.showQuantityMenu(names, numbers, prices);
                break;
            }
            case 18: // item removed
                house.removeSelectedItem();
                break;
            case 19: { // furniture catalogue
                int count = in.readByte();
                // The catalogue is replaced, not merged; spriteIndex = i ties each item to the
                // sprite at the same index, which ListEntry.draw follows after
                // FurnitureCatalog.find.
                FurnitureCatalog.items = new Vector();
                FurnitureCatalog.sprites = new Sprite[count];
                for (int i = 0; i < count; ++i) {
                    FurnitureItem item = new FurnitureItem();
                    item.id = in.readInt();
                    item.name = in.readUTF();
                    item.price = in.readInt();
                    item.altPrice = in.readInt();
                    FurnitureCatalog.sprites[i] = new Sprite(item.name, in.readUnsignedByte(), in.readUnsignedByte());
                    item.spriteIndex = i;
                    for (int n = in.readByte(); n > 0; --n) {
                        // Each occupied cell arrives as an x, y byte pair, as many as the signed
                        // count byte before them.
                        item.cells.addElement(new Point(in.readByte(), in.readByte()));
                    }
                    item.collisionType = in.readByte();
                    item.placement = in.readByte();
                    item.offsetX = in.readByte();
                    item.offsetY = in.readByte();
                    FurnitureCatalog.items.addElement(item);
                }
                break;
            }
            case 20: { // friends: (id, name, house area) for each
                Vector friends = new Vector();
                for (int n = in.readByte(); n > 0; --n) {
                    Seat friend = new Seat(in.readInt(), in.readUTF());
                    friend.houseArea = in.readByte();
                    friends.addElement(friend);
                }
                FriendList.friends = friends;
                // The waiting dialog is closed before the pending action, if any, runs.
                GameEngine.closeDialog();
                // the action that waited for the list runs now
                if (FriendList.pendingAction == 2) {
                    HouseEditor.getInstance().showNeighbors();
                } else if (FriendList.pendingAction == 1) {
                    new ShowFriendsAction(HouseEditor.getInstance()).perform();
                }
                FriendList.pendingAction = 0;
                break;
            }
            // Unknown commands are ignored; their payload was already consumed, so the stream
            // stays in step.
            default:
                break;
        }
    }
}
