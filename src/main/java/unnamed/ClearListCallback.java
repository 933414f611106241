package unnamed;

import main.GameEngine;

final class ClearListCallback implements Action {
    private HouseEditor editor;

    ClearListCallback(HouseEditor editor) {
        this.editor = editor;
    }

    /**
     * Each pending entry leaves both the pending list and GameData.objects, walking backwards so
     * indices stay valid. Then the editor spawns at the gate.
     */
    public final void perform() {
        GameEngine.closeDialog();

        for (int i = HouseEditor.getPendingItems(this.editor).size() - 1; i >= 0; --i) {
            ListEntry entry = (ListEntry) HouseEditor.getPendingItems(this.editor).elementAt(i);
            HouseEditor.getPendingItems(this.editor).removeElement(entry);
            GameData.objects.removeElement(entry);
        }

        HouseEditor.getPendingItems(this.editor).removeAllElements();
        HouseEditor.spawnAtGate(this.editor);
    }
}
