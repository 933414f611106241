/*
 * Buys the item through BuyWithPriceAction.buy with currency 1, the other price, instead of 0.
 */
package unnamed;

/**
 * Buys the item with its other price.
 */
final class BuyWithAltPriceAction implements CommandAction
{
    private HouseEditor editor;

    private FurnitureItem item;

    BuyWithAltPriceAction(HouseEditor editor, FurnitureItem item)
    {
        this.editor = editor;
        this.item = item;
    }

    public final void perform()
    {
        BuyWithPriceAction.buy(editor, item, (byte)1);
    }
}
