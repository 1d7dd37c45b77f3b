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
        TextData.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }
}
