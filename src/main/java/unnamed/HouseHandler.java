/*
 * Declares the callbacks that MenuController.handle uses for the house commands it reads, each
 * getting values already decoded from the payload; HouseEditor.getInstance supplies the object
 * that receives them.
 */
package unnamed;

import java.util.Vector;

/**
 * What the server's house messages reach.
 */
interface HouseHandler
{
    void onShopResult(int type, int value, short floorId, Vector players);

    void saveTileSheet(byte[] floorData);

    void loadRoom(byte areaId, short[] areaData, byte width);

    void setupRoom(byte newAreaId, int ownerId, short[] areaData, byte width, Vector placedItems, Vector players);

    void onPlacementResult(byte placed, String message);

    void setRoomSlots(TileOffer[] slots);

    void showQuantityMenu(String[] names, byte[] numbers, int[] prices);

    void removeSelectedItem();
}
