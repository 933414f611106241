/*
 * Keeps the house-type numbers and one index into them; perform sends numbers[index], widened to a
 * four-byte int, with command 33.
 */
package unnamed;

/**
 * Sends the chosen house type's number.
 */
final class OptionChoiceAction implements CommandAction
{
    private byte[] numbers;

    private final int index;

    OptionChoiceAction(HouseEditor editor, byte[] numbers, int index)
    {
        this.numbers = numbers;
        this.index = index;
    }

    public final void perform()
    {
        MenuController.getInstance().send(33, numbers[index]);
    }
}
