package unnamed;

/**
 * A tile that can be laid, with its name and prices.
 */
final class TileOffer
{
    String name;

    int price, altPrice;

    TileOffer(String name, int price, int altPrice)
    {
        this.name = name;
        this.price = price;
        this.altPrice = altPrice;
    }
}
