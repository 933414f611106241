/*
 * Adds a pending entry for the item at the editor's tile cursor, marked with currency 0 or 1. The
 * entry is also put into the drawn objects, which are re-sorted by y, and the dialog is closed.
 */
package unnamed;

import main.GameEngine;

/**
 * Buys the item with its price: it stands at the cursor as a pending item.
 */
final class BuyWithPriceAction implements CommandAction
{
    private HouseEditor editor;

    private FurnitureItem item;

    BuyWithPriceAction(HouseEditor editor, FurnitureItem item)
    {
        this.editor = editor;
        this.item = item;
    }

    public final void perform()
    {
        buy(editor, item, (byte)0);
    }

    /**
     * BuyWithAltPriceAction reuses this with currency 1.
     */
    static void buy(HouseEditor editor, FurnitureItem item, byte currency)
    {
        ListEntry entry = new ListEntry(item.id, HouseEditor.getTileX(editor), HouseEditor.getTileY(editor));
        entry.currency = currency;
        HouseEditor.getPendingItems(editor).addElement(entry);
        GameData.addObject(entry);
        GameData.sortObjects(GameData.objects);
        GameEngine.closeDialog();
    }
}
