/*
 * Opens the house editor's menu for the area number given at construction.
 */
package unnamed;

final class AreaChoiceAction implements CommandAction {
    private final int area;

    AreaChoiceAction(int area) {
        this.area = area;
    }

    public final void perform() {
        HouseEditor.getInstance().showAreaMenu(area);
    }
}
