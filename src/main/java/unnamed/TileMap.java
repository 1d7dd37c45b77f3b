/*
 * Holds the tile image in one public static field.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class TileMap {
    public static Image tileImage;
}
