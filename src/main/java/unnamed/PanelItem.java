package unnamed;

/**
 * What a panel's row stands for.
 */
final class PanelItem
{
    String text;
}
