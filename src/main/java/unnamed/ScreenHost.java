package unnamed;

import javax.microedition.lcdui.Graphics;

import main.CanvasHolder;

/**
 * The house map view: the tiles behind, the map objects in front, seen through the camera.
 */
public final class ScreenHost {
    /**
     * The loaded map's id, or -1 off the map.
     */
    int mapId = -1;

    final void load(int id) {
        mapId = id;
    }

    final void stop() {
        mapId = -1;
    }

    final void paintBack(Graphics g) {
        g.translate(-Camera.x, -Camera.y);
        for (int i = 0; i < GameData.tiles.length; ++i) {
            GameData.tileSet.drawTile(GameData.tiles[i], i % GameData.mapWidth * 24, i / GameData.mapWidth * 24, 0, 0, g);
        }
    }

    final void paintFront(Graphics g) {
        for (int i = 0; i < GameData.objects.size(); ++i) {
            ((MapObject) GameData.objects.elementAt(i)).draw(g);
        }
    }

    static void refresh() {
        CanvasHolder.canvas.repaint();
    }
}
