/*
 * Copies the editor's saved left, center and right commands back into its live command slots, then
 * sets its selected item index to -1.
 */
package unnamed;

final class RestoreStateCallback implements Action {
    private HouseEditor editor;

    RestoreStateCallback(HouseEditor editor) {
        this.editor = editor;
    }

    public final void perform() {
        this.editor.leftCommand = this.editor.savedLeftCommand;
        this.editor.centerCommand = this.editor.savedCenterCommand;
        this.editor.rightCommand = this.editor.savedRightCommand;
        HouseEditor.setSelectedItemIndex(this.editor, -1);
    }
}
