package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An image of columns x rows frames, each frameWidth x frameHeight, drawn around the reference
 * point (refX, refY) of a frame.
 */
public class SpriteSheet {
    public Image image;
    public int columns, rows;
    public int frameWidth, frameHeight;
    public int refX, refY;
    public int[][] animations;

    public SpriteSheet(final String name, final int columns, final int rows, final int frameWidth, final int frameHeight) throws IOException {
        this(name, columns, rows, frameWidth, frameHeight, 0, 0);
    }

    public SpriteSheet(final String name, final int columns, final int rows, final int frameWidth, final int frameHeight, final int refX, final int refY) throws IOException {
        this.image = Image.createImage("/" + name);
        this.columns = columns;
        this.rows = rows;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.refX = refX;
        this.refY = refY;
    }
}
