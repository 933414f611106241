/*
 * Turns house actions into outgoing messages on MenuController's channel. Three requests carry a
 * single int, while sendEdit serialises the edit by comparing the room's current tiles with the
 * copy EditSession holds. Replies come back separately, through MenuController.handle and the
 * HouseHandler callbacks.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Builds the house's requests and sends them through the message channel.
 */
final class HouseService
{
    private static HouseService instance;

    static HouseService getInstance()
    {
        if (instance == null)
        {
            instance = new HouseService();
        }
        return instance;
    }

    final void requestTileOffers()
    {
        MenuController.getInstance().send(26, 0);
    }

    final void requestTileSheet()
    {
        MenuController.getInstance().send(27, 0);
    }

    final void requestHouse(int ownerId)
    {
        MenuController.getInstance().send(28, ownerId);
    }

    /**
     * Sends the finished edit: the cells laid since EditSession.start (cell, tile) and the pending
     * items (id, x, y, currency).
     */
    final void sendEdit(Vector items)
    {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(payload);
        try
        {
            // Changed cells are counted in a first pass because their count must come before them
            // in the payload; both passes index EditSession.tiles by GameData.tiles' length, so
            // the two arrays must be the same size.
            int laid = 0;
            for (int i = 0; i < GameData.tiles.length; ++i)
            {
                if (GameData.tiles[i] != EditSession.tiles[i])
                {
                    ++laid;
                }
            }
            out.writeShort(laid);
            for (int i = 0; i < GameData.tiles.length; ++i)
            {
                if (GameData.tiles[i] != EditSession.tiles[i])
                {
                    out.writeShort(i);
                    // Each changed cell costs four bytes, cell index then tile, so two changed
                    // cells make a tile part of 2 + 2 × 4 = 10 bytes.
                    out.writeShort(GameData.tiles[i]);
                }
            }
            // writeByte keeps only the low eight bits, so the item count and each item's x, y and
            // currency go out as single bytes.
            out.writeByte(items.size());
            for (int i = 0; i < items.size(); ++i)
            {
                ListEntry entry = (ListEntry)items.elementAt(i);
                out.writeInt(entry.itemId);
                out.writeByte(entry.x);
                out.writeByte(entry.y);
                out.writeByte(entry.currency);
            }
        }
        catch (IOException e)
        {
        }
        MenuController.getInstance().send(36, payload);
    }
}
