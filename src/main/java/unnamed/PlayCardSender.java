/*
 * Each method builds a payload and hands it to MenuController.send, which frames it; the play and
 * pass requests both start with the room and table ids as two ints.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds the card table's requests and sends them through the message channel.
 */
final class PlayCardSender {
    private static PlayCardSender instance;

    static PlayCardSender getInstance() {
        if (instance == null) {
            instance = new PlayCardSender();
        }
        return instance;
    }

    final void sendPlay(int roomId, int tableId, byte[] cards) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(payload);
        try {
            out.writeInt(roomId);
            out.writeInt(tableId);
            // The card count goes as two bytes before the raw card bytes, so three cards make a 4
            // + 4 + 2 + 3 = 13 byte payload.
            out.writeShort(cards.length);
            out.write(cards);
        } catch (IOException e) {
        }
        MenuController.getInstance().send(23, payload);
    }

    final void sendPass(int roomId, int tableId) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(payload);
        try {
            out.writeInt(roomId);
            out.writeInt(tableId);
        } catch (IOException e) {
        }
        MenuController.getInstance().send(24, payload);
    }

    final void requestFriends() {
        // The payload is just the int 0.
        MenuController.getInstance().send(25, 0);
    }
}
