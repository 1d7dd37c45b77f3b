package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The font and the text tables that GameResources fills from the language file.
 */
public class TextData {
    public static Font font;
    public static String[][][] pages;
    public static String[] titles;
    public static String[] introLines;
    public static String[] helpLines;
    public static String[] creditLines;
    public static String[] versionLines;

    static {
        // Proportional face, plain style, small size, as GameResources.smallFont.
        TextData.font = Font.getFont(64, 0, 8);
    }
}
