/*
 * A single shared screen that shows a house room and lets its owner move a cursor over 24-pixel
 * cells to lay floor tiles or position furniture. setupRoom loads the map into GameData, gives
 * each cell a type from where its tile sits in the object list, opens a door along the bottom row
 * and adds the placed items; enterEditMode then switches update and paint from walking to cursor
 * mode. Soft-key actions built in the constructor call back into placeTile, startPlacing and the
 * menu methods, and the static accessors at the end let those action classes read and change
 * private state. Pending items join placedItems only when onPlacementResult reports success, and
 * the tile sheet image is cached in the record store under a version that onShopResult compares
 * with the server's.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameEngine;
import main.GameMidlet;

public final class HouseEditor extends BaseScreen implements HouseHandler
{
    /**
     * Created lazily by getInstance; the editor's room state lives on this one object between
     * rooms.
     */
    private static HouseEditor instance = null;

    /**
     * Cursor cell in tile units; pixel positions are tile * 24, and the player sprite is pinned to
     * tile * 24 + 12, the cell centre.
     */
    private int tileX, tileY;

    /**
     * -1 means nothing is chosen. Otherwise, when placingItem is false it is a tile value drawn
     * from GameData.tileSet, and when true it is an index into FurnitureCatalog.items.
     */
    private int selectedTile = -1;

    /**
     * Edit-mode soft keys, built once in the constructor and swapped into the left, centre and
     * right slots by enterEditMode and ResetHouseAction.
     */
    MenuCommand pickButton;

    MenuCommand okButton;

    MenuCommand doneButton;

    MenuCommand finishButton;

    MenuCommand removeButton;

    MenuCommand menuButton;

    /**
     * Put on the left key while stepping through already placed items in selectPlacedItem.
     */
    MenuCommand nextButton;

    /**
     * The edit soft keys, kept while the pending items are reviewed.
     */
    MenuCommand savedLeftCommand, savedCenterCommand, savedRightCommand;

    /**
     * Index into mapData that splits the tiles into two groups: starts at 16 and is recomputed on
     * every enterEditMode. setupRoom gives cell type 39 to tiles found below it, and placeTile
     * refuses to replace a tile with one from the other group.
     */
    private static short furnitureLimit = 0x10;

    /**
     * Raw bytes of the /map/object resource; indexOfTile searches it, so the order of its entries
     * decides which group each tile belongs to.
     */
    private byte[] mapData;

    /**
     * Chooses how selectedTile is read in placeTile and paint; set by showTileMenu (false) and
     * showFurnitureMenu (true).
     */
    private boolean placingItem = false;

    /**
     * Entries positioned during the current edit that wait for the server's answer; enterEditMode
     * replaces it with an empty Vector each time.
     */
    private Vector pendingItems;

    /**
     * Entries already in the room, taken as the Vector passed to setupRoom rather than a copy of
     * it.
     */
    private Vector placedItems;

    /**
     * -1 until the first room is loaded; loadRoom uses this to skip the refresh the first time. It
     * also offsets the overlay id (68 +) and camera area (70 +).
     */
    private byte areaId = -1;

    private String[] tileLabels =
    {
        "G\u1EA1ch l\u00E1t t\u01B0\u1EDDng",
        "G\u1EA1ch l\u00E1t n\u1EC1n"
    };

    /**
     * Index into tileLabels drawn above the cursor; -1 hides the label.
     */
    private int labelIndex = -1;

    /**
     * Points into placedItems when not editing and into pendingItems when editing; paint draws the
     * bouncing arrow only when this is not -1.
     */
    private int selectedItemIndex = -1;

    /**
     * Compared with the local player's id in showItemMenu to decide whether the owner-only entries
     * appear.
     */
    private int ownerId;

    /**
     * When true, update moves the cursor instead of the player and paint draws the cursor frame
     * and preview.
     */
    private boolean editing = false;

    /**
     * Tile prices and names from HouseService; null until setRoomSlots, so enterEditMode requests
     * them only once. showTileMenu reads them in the order tiles are found in mapData.
     */
    private TileOffer[] roomSlots;

    private Point dragOffset;

    /**
     * Centre of the door opening, computed in setupRoom; the player is put back here after
     * placements and by spawnAtGate.
     */
    private Point spawnPoint;

    /**
     * Tile image plus the version it was stored with; must be non-null before setupRoom builds the
     * TileSet and before saveTileSheet runs.
     */
    private TileSheet tileSheet;

    /**
     * Counts 0 to 5 and wraps, giving the arrow in paint a vertical bounce of animFrame / 2, so 0
     * to 2 pixels.
     */
    private int animFrame = 0;

    public static HouseEditor getInstance()
    {
        if (HouseEditor.instance == null)
        {
            HouseEditor.instance = new HouseEditor();
        }
        return HouseEditor.instance;
    }

    /**
     * Reads the whole object resource into mapData, sizing the buffer from available() and filling
     * it with one read call, then sets the walking-mode soft keys: Menu on the right and the main
     * screen's default command in the centre.
     */
    public HouseEditor()
    {
        InputStream inputStream = "".getClass().getResourceAsStream("/map/object");
        try
        {
            mapData = new byte[inputStream.available()];
            inputStream.read(mapData);
            inputStream.close();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        pickButton = new MenuCommand("Ch\u1ECDn", new ShowTileMenuAction(this));
        okButton = new MenuCommand("OK", new PlaceTileAction(this));
        doneButton = new MenuCommand("Xong", new ResetHouseAction(this));
        finishButton = new MenuCommand("S\u1EEDa xong", new FinishEditAction(this));
        menuButton = new MenuCommand("Menu", new ShowHouseMenuAction(this));
        removeButton = new MenuCommand("B\u1ECF", new DiscardEditAction(this));
        nextButton = new MenuCommand("Ti\u1EBFp", new NextPlacedItemAction(this));
        rightCommand = menuButton;
        centerCommand = MainScreen.getInstance().defaultCommand;
    }

    /**
     * Does nothing when no items are pending. Otherwise focuses the first pending item and swaps
     * the soft keys for stepping to the next item, confirming the placement, or closing.
     */
    protected final void startPlacing()
    {
        if (pendingItems.size() == 0)
        {
            return;
        }
        selectedItemIndex = 0;
        centerOn((ListEntry)pendingItems.elementAt(0));
        leftCommand = new MenuCommand("Ti\u1EBFp", new NextPendingItemAction(this));
        centerCommand = new MenuCommand("OK", new ConfirmPlacementAction(this));
        rightCommand = new MenuCommand("\u0110\u00F3ng", new RestoreStateCallback(this));
    }

    /**
     * Leaves edit mode and restores the walking soft keys as soon as the dialog opens; what
     * happens after the answer is up to the two dialog actions.
     */
    protected final void confirmRebuild()
    {
        Vector<MenuCommand> commands = new Vector<MenuCommand>();
        commands.addElement(new MenuCommand("C\u00F3", new ConfirmRebuildAction(this)));
        commands.addElement(new MenuCommand("Kh\u00F4ng", new ClearListCallback(this)));
        GameEngine.showConfirm("B\u1EA1n c\u00F3 ch\u1EAFc mu\u1ED1n s\u1EEDa nh\u00E0 kh\u00F4ng ?", commands);
        editing = false;
        centerCommand = MainScreen.getInstance().defaultCommand;
        leftCommand = null;
        rightCommand = menuButton;
    }

    /**
     * The owner gets kick, edit, change-house and arrange entries, plus remove only when at least
     * one item is placed; every visitor gets the exit entry, which always comes last.
     */
    protected final void showItemMenu()
    {
        Vector<MenuCommand> commands = new Vector<MenuCommand>();
        if (ownerId == GameMidlet.player.id)
        {
            commands.addElement(new MenuCommand("Kick..", new KickMenuAction(this)));
            commands.addElement(new MenuCommand("S\u1EEDa nh\u00E0", new EditHouseAction(this)));
            if (placedItems.size() > 0)
            {
                commands.addElement(new MenuCommand("B\u1ECF v\u1EADt ph\u1EA9m", new RemoveItemsAction(this)));
            }
            commands.addElement(new MenuCommand("\u0110\u1ED5i nh\u00E0", new ChangeHouseAction(this)));
            commands.addElement(new MenuCommand("S\u1EAFp x\u1EBFp \u0111\u1ED3", new ArrangeItemsAction(this)));
        }
        commands.addElement(new MenuCommand("Tho\u00E1t", new ExitHouseAction(this)));
        GameEngine.menuPopup.open(commands, 0);
    }

    /**
     * Moves the cursor to the entry's anchor cell and centres the player and camera on it; an
     * entry at (3, 2) puts the player at pixel (84, 60).
     */
    private void centerOn(ListEntry entry)
    {
        tileX = entry.x;
        tileY = entry.y;
        GameMidlet.player.x = tileX * 24 + 12;
        GameMidlet.player.y = tileY * 24 + 12;
        Camera.focus(GameMidlet.player.x, GameMidlet.player.y);
    }

    /**
     * Does nothing when the room has no items. Otherwise the player object is removed from the
     * scene, so only the arrow drawn in paint marks the selected item.
     */
    protected final void selectPlacedItem()
    {
        if (placedItems.size() == 0)
        {
            return;
        }
        selectedItemIndex = 0;
        centerOn((ListEntry)placedItems.elementAt(0));
        GameData.removeObject(GameMidlet.player);
        centerCommand = new MenuCommand("Ch\u1ECDn", new SelectPlacedItemAction(this));
        leftCommand = nextButton;
        rightCommand = new MenuCommand("\u0110\u00F3ng", new CloseSelectionAction(this));
    }

    /**
     * Lists every Seat in GameData.players except the local player, each with a kick action; the
     * popup opens even if the list is empty.
     */
    protected final void showOtherOwnersMenu()
    {
        Vector<MenuCommand> commands = new Vector<MenuCommand>();
        for (int i = 0; i < GameData.players.size(); ++i)
        {
            Player player = (Player)GameData.players.elementAt(i);
            if (player instanceof Seat)
            {
                if (player.id != GameMidlet.player.id)
                {
                    commands.addElement(new MenuCommand(player.name, new KickPlayerAction(this, player)));
                }
            }
        }
        GameEngine.menuPopup.open(commands, 0);
    }

    /**
     * Leaves the editor by running the main screen's back action rather than a separate exit path.
     */
    public static void closeEditor()
    {
        MainScreen.getInstance().backCommand.action.perform();
    }

    /**
     * Scans the whole object list, so the index after the last -1 marker wins; with mapData {5, 7,
     * -1, 9, 3} the marker is at 2 and furnitureLimit becomes 3. Consecutive markers keep
     * afterMarker true until the next ordinary entry.
     */
    protected final void enterEditMode()
    {
        EditSession.start();
        // the first index after a -1 marker in the object list splits the two tile groups
        boolean afterMarker = false;
        for (int i = 0; i < mapData.length; ++i)
        {
            if (mapData[i] == -1)
            {
                afterMarker = true;
            }
            else if (afterMarker)
            {
                afterMarker = false;
                furnitureLimit = (byte)i;
            }
        }
        selectedTile = -1;
        labelIndex = -1;
        // The cursor starts under the player: a player at pixel (84, 60) gives cell (3, 2).
        tileX = GameMidlet.player.x / 24;
        tileY = GameMidlet.player.y / 24;
        editing = true;
        centerCommand = pickButton;
        leftCommand = finishButton;
        rightCommand = removeButton;
        pendingItems = new Vector();
        GameData.removeObject(GameMidlet.player);
        // The waiting dialog opened here is closed by setRoomSlots when the offers arrive.
        if (roomSlots == null)
        {
            HouseService.getInstance().requestTileOffers();
            GameEngine.showWaiting();
        }
    }

    protected final void showFloorMenu()
    {
        Vector<MenuCommand> commands = new Vector<MenuCommand>();
        commands.addElement(new MenuCommand("L\u00E1t g\u1EA1ch", new ShowTilesAction(this)));
        commands.addElement(new MenuCommand("Mua \u0111\u1ED3", new ShowFurnitureAction(this)));
        GameEngine.menuPopup.open(commands, 2);
    }

    /**
     * Returns the first position of the value in mapData, or -1 when it is absent; the comparison
     * widens each signed byte, so only values from -128 to 127 can match.
     */
    private int indexOfTile(int tile)
    {
        for (int i = 0; i < mapData.length; ++i)
        {
            if (tile == mapData[i])
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Validates the cursor cell and then either starts a furniture purchase or writes the chosen
     * tile straight into GameData.tiles; every rejection shows a message and changes nothing.
     */
    protected final void placeTile()
    {
        int offset = tileY * GameData.mapWidth + tileX;
        short tile = GameData.tiles[offset];
        int j = 0;
        int selectedIndex = indexOfTile(selectedTile);
        // Tile values 0 and 10 block both tiling and furniture.
        if (tile == 0 || tile == 10)
        {
            GameEngine.showMessage("B\u1EA1n kh\u00F4ng \u0111\u01B0\u1EE3c l\u00E1t g\u1EA1ch \u1EDF \u0111\u00E2y ho\u1EB7c \u0111\u1EB7t v\u1EADt ph\u1EA9m \u1EDF \u0111\u00E2y.");
            return;
        }
        else if (placingItem)
        {
            // The anchor cell and every offset cell of the item, relative to the anchor, must have
            // cell type 39.
            FurnitureItem item = (FurnitureItem)FurnitureCatalog.items.elementAt(selectedTile);
            if (GameData.cellTypes[tileY * GameData.mapWidth + tileX] != 39)
            {
                GameEngine.showMessage("B\u1EA1n kh\u00F4ng \u0111\u01B0\u1EE3c \u0111\u1EB7t v\u1EADt ph\u1EA9m \u1EDF \u0111\u00E2y.");
                return;
            }
            j = 0;
            while (j < item.cells.size())
            {
                Point cell = (Point)item.cells.elementAt(j);
                if (GameData.cellTypes[(tileY + cell.y) * GameData.mapWidth + (tileX + cell.x)] != 39)
                {
                    GameEngine.showMessage("B\u1EA1n kh\u00F4ng \u0111\u01B0\u1EE3c \u0111\u1EB7t v\u1EADt ph\u1EA9m \u1EDF \u0111\u00E2y.");
                    return;
                }
                j++;
            }
            // The same item at the same anchor is refused whether it is already placed or only
            // pending.
            String duplicateMessage = "";
            j = 0;
            while (j < placedItems.size())
            {
                ListEntry entry = (ListEntry)placedItems.elementAt(j);
                if (entry.itemId == item.id && tileX == entry.x && tileY == entry.y)
                {
                    duplicateMessage = "\u0110\u00E3 c\u00F3 v\u1EADt ph\u1EA9m";
                    break;
                }
                j++;
            }
            j = 0;
            while (j < pendingItems.size())
            {
                ListEntry entry = (ListEntry)pendingItems.elementAt(j);
                if (entry.itemId == item.id && tileX == entry.x && tileY == entry.y)
                {
                    duplicateMessage = "\u0110\u00E3 c\u00F3 v\u1EADt ph\u1EA9m";
                    break;
                }
                j++;
            }
            if (!duplicateMessage.equals(""))
            {
                GameEngine.showMessage(duplicateMessage);
                return;
            }
            // Items with placement 2 get an extra check on the tile under the anchor against
            // furnitureLimit.
            if (item.placement == 2)
            {
                int k = indexOfTile(GameData.tiles[offset]);
                if (k < furnitureLimit)
                {
                    GameEngine.showMessage("V\u1EADt ph\u1EA9m n\u00E0y ph\u1EA3i \u0111\u1EB7t s\u00E1t t\u01B0\u1EDDng.");
                    return;
                }
            }
            // When only one payment option comes back it is performed at once without asking;
            // otherwise a cancel entry is added and the player chooses.
            Vector<MenuCommand> actions = GameEngine.paymentOptions(item.price, item.altPrice, new BuyWithPriceAction(this, item), new BuyWithAltPriceAction(this, item));
            if (actions.size() == 1)
            {
                actions.elementAt(0).action.perform();
                return;
            }
            actions.addElement(GameEngine.cancelCommand);
            String question = "B\u1EA1n mu\u1ED1n mua v\u1EADt ph\u1EA9m b\u1EB1ng g\u00EC ?";
            GameEngine.showConfirm(question, actions);
            return;
        }
        else
        {
            // With furnitureLimit 3, a selected tile at index 1 cannot replace a current tile at
            // index 4, nor the reverse. A value not found in mapData has index -1 and so counts as
            // the lower group.
            int currentIndex = indexOfTile(GameData.tiles[offset]);
            if ((selectedIndex < furnitureLimit && currentIndex >= furnitureLimit) || (selectedIndex >= furnitureLimit && currentIndex < furnitureLimit))
            {
                GameEngine.showMessage("Kh\u00F4ng \u0111\u01B0\u1EE3c l\u00E1t \u1EDF \u0111\u00E2y.");
                return;
            }
            GameData.tiles[tileY * GameData.mapWidth + tileX] = (short)selectedTile;
            return;
        }
    }

    /**
     * In edit mode at most one direction is handled per frame and its key flag is cleared, so each
     * press moves the cursor one cell: key 2 decreases tileY, 4 decreases tileX, 6 increases tileX
     * and 8 increases tileY.
     */
    public final void update()
    {
        if (!editing)
        {
            GameMidlet.player.update();
        }
        else
        {
            if (GameEngine.keys[2])
            {
                GameEngine.keys[2] = false;
                // isEmptyTile also reports cells off the map as empty, so the cursor never steps
                // onto a tile value of 0 or off the map; the clamps after each move keep the index
                // in range as well.
                if (!isEmptyTile(tileX, tileY - 1))
                {
                    tileY--;
                }
                if (tileY < 0)
                {
                    tileY = 0;
                }
            }
            else if (GameEngine.keys[4])
            {
                if (!isEmptyTile(tileX - 1, tileY))
                {
                    tileX--;
                }
                if (tileX < 0)
                {
                    tileX = 0;
                }
                GameMidlet.player.direction = Player.DIRECTION_LEFT;
                GameEngine.keys[4] = false;
            }
            else if (GameEngine.keys[6])
            {
                if (!isEmptyTile(tileX + 1, tileY))
                {
                    tileX++;
                }
                if (tileX >= GameData.mapWidth)
                {
                    tileX = GameData.mapWidth - 1;
                }
                GameMidlet.player.direction = 0;
                GameEngine.keys[6] = false;
            }
            else if (GameEngine.keys[8])
            {
                if (!isEmptyTile(tileX, tileY + 1))
                {
                    tileY++;
                }
                if (tileY >= GameData.mapHeight)
                {
                    tileY = GameData.mapHeight - 1;
                }
                GameEngine.keys[8] = false;
            }
            // The player sprite follows the cursor so the camera and drawing stay on the edited
            // cell.
            GameMidlet.player.x = tileX * 24 + 12;
            GameMidlet.player.y = tileY * 24 + 12;
        }
        super.update();
    }

    /**
     * A tile value of 0 means empty; so is a cell outside the map.
     */
    private static boolean isEmptyTile(int tx, int ty)
    {
        // idx may be out of range here, but it is only used after the four bounds checks pass,
        // because && stops at the first false test.
        int idx = ty * GameData.mapWidth + tx;
        if (tx >= 0 && ty >= 0 && tx < GameData.mapWidth && ty < GameData.mapHeight && GameData.tiles[idx] != 0)
        {
            return false;
        }
        return true;
    }

    public final void stopOverlay()
    {
        GameEngine.overlay.stop();
    }

    /**
     * Draws in layers: overlay back, the green cursor frame with a tile or furniture preview,
     * overlay front, the bouncing arrow over the selected item, the label, and finally the base
     * screen.
     */
    public final void paint(Graphics g)
    {
        GameEngine.overlay.paintBack(g);
        if (editing)
        {
            g.setColor(0x2FF807);
            g.drawRect(tileX * 24, tileY * 24, 24, 24);
            if (selectedTile != -1)
            {
                if (labelIndex != -1)
                {
                    Fonts.normal.drawString(g, tileLabels[labelIndex], tileX * 24 + 12, tileY * 24 - 20, 2);
                }
                if (placingItem)
                {
                    FurnitureItem item = (FurnitureItem)FurnitureCatalog.items.elementAt(selectedTile);
                    Sprite sprite = FurnitureCatalog.sprites[item.spriteIndex];
                    // Furniture previews are offset by the item's own offsetX and offsetY from the
                    // cell's top-left corner.
                    sprite.draw(g, tileX * 24 + item.offsetX, tileY * 24 + item.offsetY, 0);
                }
                else
                {
                    GameData.tileSet.drawTile(selectedTile, tileX * 24, tileY * 24, 0, 0, g);
                }
            }
        }
        GameEngine.overlay.paintFront(g);
        if (selectedItemIndex != -1)
        {
            if ((placedItems.size() > 0 && !editing) || (editing && pendingItems.size() > 0))
            {
                if (animFrame >= 6)
                {
                    animFrame = 0;
                }
                ListEntry entry = null;
                if (!editing)
                {
                    entry = (ListEntry)placedItems.elementAt(selectedItemIndex);
                }
                else
                {
                    entry = (ListEntry)pendingItems.elementAt(selectedItemIndex);
                }
                FurnitureItem item = FurnitureCatalog.find(entry.itemId);
                Sprite sprite = FurnitureCatalog.sprites[item.spriteIndex];
                // The arrow sits horizontally at the middle of the item's sprite and rises up to 2
                // pixels as animFrame goes from 0 to 5.
                g.drawImage(MainScreen.arrowImage, entry.x * 24 + sprite.width / 2 + item.offsetX, entry.y * 24 - animFrame / 2 + item.offsetY, 3);
                animFrame++;
            }
        }
        if (selectedTile != -1 && labelIndex != -1)
        {
            Fonts.normal.drawString(g, tileLabels[labelIndex], tileX * 24 + 12, tileY * 24 - 20, 2);
        }
        super.paint(g);
    }

    /**
     * names, numbers and prices are read in parallel by position, so prices must be at least as
     * long as names; each entry shows a name followed by its price in parentheses and passes its
     * position to OptionChoiceAction.
     */
    public final void showQuantityMenu(String[] names, byte[] numbers, int[] prices)
    {
        Vector<MenuCommand> commands = new Vector<MenuCommand>();
        for (int i = 0; i < names.length; ++i)
        {
            commands.addElement(new MenuCommand(names[i] + "(" + prices[i] + ")", new OptionChoiceAction(this, numbers, i)));
        }
        GameEngine.menuPopup.open(commands, 2);
    }

    /**
     * Loads the player's own room with no placed items and no other players; only rooms after the
     * first trigger a screen refresh.
     */
    public final void loadRoom(byte areaId, short[] areaData, byte width)
    {
        if (this.areaId != -1)
        {
            ScreenHost.refresh();
        }
        this.areaId = areaId;
        setupRoom(this.areaId, GameMidlet.player.id, areaData, width, new Vector(), new Vector());
    }

    /**
     * Replaces GameData's map with areaData, rebuilds cell types and the door, places the local
     * player at the door, adds the other players and the placed items, then shows the screen.
     */
    public final void setupRoom(byte newAreaId, int ownerId, short[] areaData, byte width, Vector placedItems, Vector players)
    {
        this.areaId = newAreaId;
        this.ownerId = ownerId;
        this.placedItems = placedItems;
        GameData.mapWidth = width;
        // The height is whole rows of the given width: 120 tiles at width 10 gives 12 rows.
        GameData.mapHeight = (short)(areaData.length / width);
        GameData.tiles = areaData;
        GameEngine.overlay.load(68 + this.areaId);
        GameData.focusId = -1;
        int doorX = -1;
        int doorCount = 0;
        // Walks columns and, within each column, every y. Cells whose tile sits below
        // furnitureLimit in mapData get 39; all others get 48.
        for (int x = 0; x < width; ++x)
        {
            for (int y = 0; y < GameData.mapHeight; ++y)
            {
                int tileIndex = indexOfTile(GameData.tiles[y * width + x]);
                if (tileIndex != -1 && tileIndex < furnitureLimit)
                {
                    GameData.cellTypes[y * width + x] = 39;
                }
                else
                {
                    GameData.cellTypes[y * width + x] = 48;
                }
            }
            // filled cells of the bottom row are cleared and become the door
            if (GameData.tiles[(GameData.mapHeight - 1) * width + x] != 0)
            {
                GameData.tiles[(GameData.mapHeight - 1) * width + x] = 0;
                GameData.cellTypes[(GameData.mapHeight - 1) * width + x] = 21;
                doorCount++;
                if (doorX == -1)
                {
                    doorX = x * 24;
                }
            }
        }
        // Centres the spawn over the door span, 96 + 2 * 24 / 2 = 120 in that example, 30 pixels
        // above the map's lower edge; with no filled bottom cell x stays at -1.
        spawnPoint = new Point(doorX + (doorCount * 24) / 2, GameData.mapHeight * 24 - 30);
        GameMidlet.player.x = spawnPoint.x;
        GameMidlet.player.y = spawnPoint.y;
        // The player's map character, if present, is moved to the spawn with no pending walk
        // target.
        MapCharacter own = GameData.findCharacter(GameMidlet.player.id);
        if (own != null)
        {
            own.targetX = own.x = GameMidlet.player.x;
            own.targetY = own.y = GameMidlet.player.y;
            own.syncPosition();
        }
        Camera.setArea(70 + this.areaId);
        // Requires tileSheet to be loaded already; onShopResult prepares it before any room is
        // requested.
        GameData.tileSet = new TileSet(tileSheet.image, 24, 24);
        for (int i = 0; i < players.size(); ++i)
        {
            Seat s = (Seat)players.elementAt(i);
            s.targetX = s.x;
            s.targetY = s.y;
            // The local player is skipped here because GameMidlet.player is managed separately.
            if (s.id != GameMidlet.player.id)
            {
                GameData.addObject(s);
            }
        }
        MainScreen.getInstance().onRoomLoaded();
        // Runs after the tiles have their base cell types, so the item cells it marks are not
        // overwritten.
        markItemTiles(placedItems);
        show();
        GameEngine.closeDialog();
    }

    /**
     * The stored record is a short version followed by the image bytes. When no record exists it
     * returns null without touching the field; after an error the field may hold a sheet without
     * an image.
     */
    private TileSheet loadTileSheet()
    {
        System.out.println("load tile map");
        byte[] storedData = RandomSource.load("avatarTileMap");
        if (storedData == null)
        {
            return null;
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(storedData);
        DataInputStream dis = new DataInputStream(bais);
        tileSheet = new TileSheet();
        try
        {
            tileSheet.version = dis.readShort();
            byte[] imageData = new byte[dis.available()];
            dis.read(imageData);
            tileSheet.image = Image.createImage(imageData, 0, imageData.length);
            dis.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return tileSheet;
    }

    /**
     * Expects tileSheet to be non-null; onShopResult creates it and sets the version before
     * requesting new data. Then either continues with a house requested earlier or closes the
     * waiting dialog.
     */
    public final void saveTileSheet(byte[] floorData)
    {
        System.out.println("save tile map");
        tileSheet.image = Image.createImage(floorData, 0, floorData.length);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try
        {
            dos.writeShort(tileSheet.version);
            dos.write(floorData);
            RandomSource.save("avatarTileMap", baos.toByteArray());
            dos.close();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        if (MainScreen.pendingHouse != -1)
        {
            HouseService.getInstance().requestHouse(MainScreen.pendingHouse);
            MainScreen.pendingHouse = -1;
            return;
        }
        GameEngine.closeDialog();
    }

    /**
     * A placed value of 0 asks the player with the server's message whether to go on. Any other
     * value commits every pending entry to placedItems, marks its cells, clears the pending list
     * and returns the player to the door.
     */
    public final void onPlacementResult(byte placed, String message)
    {
        GameEngine.closeDialog();
        if (placed == 0)
        {
            Vector<MenuCommand> actions = new Vector<MenuCommand>();
            actions.addElement(new MenuCommand("C\u00F3", new AcceptPlacementAction(this)));
            actions.addElement(new MenuCommand("Kh\u00F4ng", new ClearListCallback(this)));
            GameEngine.showConfirm(message, actions);
        }
        else
        {
            GameEngine.showMessage(message);
            for (int i = 0; i < pendingItems.size(); ++i)
            {
                ListEntry e = (ListEntry)pendingItems.elementAt(i);
                // Removed first because markItemTiles adds each entry to GameData.objects again;
                // without this the entry would appear twice.
                GameData.objects.removeElement(e);
                placedItems.addElement(e);
            }
            markItemTiles(pendingItems);
            pendingItems.removeAllElements();
            ScreenHost.refresh();
            GameData.addObject(GameMidlet.player);
            GameMidlet.player.x = spawnPoint.x;
            GameMidlet.player.y = spawnPoint.y;
            Camera.setArea(70 + areaId);
        }
    }

    /**
     * Also closes the waiting dialog that enterEditMode opened for this request.
     */
    public final void setRoomSlots(TileOffer[] slots)
    {
        roomSlots = slots;
        GameEngine.closeDialog();
    }

    /**
     * Frees every cell of the item back to type 39. If the index then points past the end it wraps
     * to 0: removing index 2 of 3 items leaves index 0.
     */
    public final void removeSelectedItem()
    {
        ListEntry entry = (ListEntry)placedItems.elementAt(selectedItemIndex);
        GameData.objects.removeElement(entry);
        placedItems.removeElement(entry);
        FurnitureItem item = FurnitureCatalog.find(entry.itemId);
        for (int i = 0; i < item.cells.size(); ++i)
        {
            Point p = (Point)item.cells.elementAt(i);
            int cell = (entry.y + p.y) * GameData.mapWidth + (entry.x + p.x);
            GameData.cellTypes[cell] = 39;
        }
        if (selectedItemIndex >= placedItems.size())
        {
            selectedItemIndex = 0;
        }
        ScreenHost.refresh();
        GameEngine.closeDialog();
    }

    /**
     * Adds each entry to the scene and sets the cell type of all its cells from collisionType: 1
     * gives 38, 2 gives 67, anything else 48. Sorting afterwards keeps GameData.objects in the
     * order sortObjects defines.
     */
    private static void markItemTiles(Vector items)
    {
        for (int i = 0; i < items.size(); ++i)
        {
            ListEntry e = (ListEntry)items.elementAt(i);
            GameData.objects.addElement(e);
            FurnitureItem item = FurnitureCatalog.find(e.itemId);
            byte tileType = 48;
            if (item.collisionType == 1)
            {
                tileType = 38;
            }
            else if (item.collisionType == 2)
            {
                tileType = 67;
            }
            for (int j = 0; j < item.cells.size(); ++j)
            {
                Point p = (Point)item.cells.elementAt(j);
                int cell = (e.y + p.y) * GameData.mapWidth + (e.x + p.x);
                GameData.cellTypes[cell] = tileType;
            }
        }
        GameData.sortObjects(GameData.objects);
    }

    /**
     * Type 0 records the player's house area and makes sure a tile sheet matching floorId is
     * available; any other type copies house areas into the friend list and then shows neighbours.
     */
    public final void onShopResult(int type, int value, short floorId, Vector players)
    {
        if (type == 0)
        {
            GameMidlet.player.houseArea = (byte)value;
            MainScreen.getInstance().show();
            boolean sheetReady = false;
            // The record store is consulted only when no sheet is in memory; an in-memory sheet is
            // used without a version check.
            if (tileSheet == null)
            {
                loadTileSheet();
                if (tileSheet != null && floorId == tileSheet.version)
                {
                    sheetReady = true;
                }
                else
                {
                    // An outdated or missing sheet takes the new version now and is filled in
                    // later by saveTileSheet, which also handles any pending house request.
                    if (tileSheet == null)
                    {
                        tileSheet = new TileSheet();
                    }
                    tileSheet.version = floorId;
                    HouseService.getInstance().requestTileSheet();
                }
            }
            else
            {
                sheetReady = true;
            }
            if (sheetReady)
            {
                if (MainScreen.pendingHouse != -1)
                {
                    HouseService.getInstance().requestHouse(MainScreen.pendingHouse);
                    MainScreen.pendingHouse = -1;
                    return;
                }
                GameEngine.loadState = 1;
                GameEngine.closeDialog();
            }
            else
            {
                GameEngine.loadState = 1;
            }
        }
        else
        {
            for (int i = 0; i < players.size(); ++i)
            {
                Seat s = (Seat)players.elementAt(i);
                Seat friend = FriendList.findFriend(s.id);
                friend.houseArea = s.houseArea;
            }
            GameEngine.closeDialog();
            showNeighbors();
        }
    }

    /**
     * Text input sees each key before the base screen's handling.
     */
    public final void handleKey(int key)
    {
        TextInput.getInstance().handleKey(key, this);
        super.handleKey(key);
    }

    /**
     * Blank or whitespace-only text is not sent.
     */
    public final void sendChat(String text)
    {
        if (text.trim().equals(""))
        {
            return;
        }
        MenuController.getInstance().sendChat(text);
    }

    /**
     * When the friend list is not loaded it is requested and pendingAction is set to 2 before
     * returning. Otherwise only friends whose houseArea equals areaId are shown; with none, a
     * message appears instead.
     */
    public final void showNeighbors()
    {
        if (FriendList.friends == null)
        {
            GameEngine.showWaiting();
            PlayCardSender.getInstance().requestFriends();
            FriendList.pendingAction = 2;
            return;
        }
        Vector<Seat> neighbors = new Vector<Seat>();
        for (int i = 0; i < FriendList.friends.size(); ++i)
        {
            Seat e = (Seat)FriendList.friends.elementAt(i);
            if (e.houseArea == areaId)
            {
                neighbors.addElement(e);
            }
        }
        if (neighbors.size() == 0)
        {
            GameEngine.showMessage("B\u1EA1n kh\u00F4ng c\u00F3 b\u1EA1n trong khu n\u00E0y.");
            return;
        }
        FriendList.getInstance().show();
        FriendList.shown = neighbors;
        FriendList.getInstance().centerCommand = new MenuCommand("Ch\u1ECDn", new SelectFriendAction(this));
    }

    /**
     * areaId is set before the branch, so showNeighbors filters by the newly selected area.
     * Players whose house is in this area or who have none get a choice menu; others go straight
     * to the neighbour list.
     */
    public final void showAreaMenu(int selected)
    {
        areaId = (byte)selected;
        if (GameMidlet.player.houseArea == selected || GameMidlet.player.houseArea == -1)
        {
            Vector<MenuCommand> commands = new Vector<MenuCommand>();
            commands.addElement(new MenuCommand("V\u1EC1 nh\u00E0", new GoHomeAction(this)));
            commands.addElement(new MenuCommand("V\u00E0o nh\u00E0 b\u1EA1n b\u00E8", new ShowFriendsAction(this)));
            GameEngine.menuPopup.open(commands, 2);
        }
        else
        {
            showNeighbors();
        }
    }

    /**
     * Tells the server through MenuController and clears the focused id.
     */
    public static void exitHouse()
    {
        MenuController.getInstance().send(21, 0);
        GameData.focusId = -1;
    }

    /**
     * Package-level static accessors that let the action classes read and change the editor's
     * private fields.
     */
    static void setSelectedTile(HouseEditor editor, int tile)
    {
        editor.selectedTile = tile;
    }

    static void setLabelIndex(HouseEditor editor, int index)
    {
        editor.labelIndex = index;
    }

    static int getSelectedItemIndex(HouseEditor editor)
    {
        return editor.selectedItemIndex;
    }

    static void setSelectedItemIndex(HouseEditor editor, int idx)
    {
        editor.selectedItemIndex = idx;
    }

    static Vector getPlacedItems(HouseEditor editor)
    {
        return editor.placedItems;
    }

    /**
     * Only moves the cursor to the entry; nothing is added to either list.
     */
    static void placeItem(HouseEditor editor, ListEntry entry)
    {
        editor.centerOn(entry);
    }

    static Vector getPendingItems(HouseEditor editor)
    {
        return editor.pendingItems;
    }

    /**
     * Puts the player object back in the scene at the door and points the camera there.
     */
    static void spawnAtGate(HouseEditor editor)
    {
        GameData.addObject(GameMidlet.player);
        GameMidlet.player.x = editor.spawnPoint.x;
        GameMidlet.player.y = editor.spawnPoint.y;
        Camera.focus(editor.spawnPoint.x, editor.spawnPoint.y);
    }

    static void setPlacingItem(HouseEditor editor, boolean placing)
    {
        editor.placingItem = placing;
    }

    static void setEditing(HouseEditor editor, boolean value)
    {
        editor.editing = value;
    }

    static int getTileX(HouseEditor editor)
    {
        return editor.tileX;
    }

    static int getTileY(HouseEditor editor)
    {
        return editor.tileY;
    }

    static void setDragOffset(HouseEditor editor, Point offset)
    {
        editor.dragOffset = offset;
    }

    static Point getDragOffset(HouseEditor editor)
    {
        return editor.dragOffset;
    }

    /**
     * Checks each tile value from 0 to tileCount - 1 and lists only those present in mapData. The
     * nth tile found takes its name and price from roomSlots[n], so roomSlots must have an entry
     * for each of them.
     */
    static void showTileMenu(HouseEditor editor)
    {
        editor.placingItem = false;
        Vector<TileMenuItem> commands = new Vector<TileMenuItem>();
        int count = GameData.tileSet.tileCount;
        int nextTile = 0;
        for (int i = 0; i < count; ++i)
        {
            if (editor.indexOfTile(i) != -1)
            {
                commands.addElement(new TileMenuItem(editor, editor.roomSlots[nextTile].name + "(" + GameEngine.formatPrice(editor.roomSlots[nextTile].price, editor.roomSlots[nextTile].altPrice) + ")", new SelectTileAction(editor, i), i));
                nextTile++;
            }
        }
        GameEngine.menuPopup.openAt(commands, GameEngine.centerX, GameEngine.screenHeight - 50, 27, 30);
    }

    /**
     * maxSize is the largest sprite width or height. It sets the row size and lifts the menu
     * above the screen bottom. No menu opens when the catalog is empty.
     */
    static void showFurnitureMenu(HouseEditor editor)
    {
        editor.placingItem = true;
        int maxSize = 0;
        Vector<FurnitureMenuItem> commands = new Vector<FurnitureMenuItem>();
        for (int i = 0; i < FurnitureCatalog.items.size(); ++i)
        {
            FurnitureItem item = (FurnitureItem)FurnitureCatalog.items.elementAt(i);
            Sprite sprite = FurnitureCatalog.sprites[item.spriteIndex];
            if (sprite.width > maxSize)
            {
                maxSize = sprite.width;
            }
            if (sprite.height > maxSize)
            {
                maxSize = sprite.height;
            }
            commands.addElement(new FurnitureMenuItem(editor, item.name + " (" + GameEngine.formatPrice(item.price, item.altPrice) + ")", new SelectFurnitureAction(editor, i), sprite));
        }
        if (commands.size() > 0)
        {
            // The menu's bottom edge is lifted by the tallest sprite: with maxSize 40 it opens at
            // screenHeight - 60.
            GameEngine.menuPopup.openAt(commands, GameEngine.centerX, GameEngine.screenHeight - maxSize - 20, maxSize, 35);
        }
    }

    static int getSelectedTile(HouseEditor editor)
    {
        return editor.selectedTile;
    }

    static int findTileIndex(HouseEditor editor, int tile)
    {
        return editor.indexOfTile(tile);
    }

    /**
     * Shared by all editors because the field is static.
     */
    static short getFurnitureLimit()
    {
        return furnitureLimit;
    }
}
