package unnamed;

/**
 * The menu's text tables, filled by GameResources from the language file.
 */
public class MenuScreen {
    public static String titleText, subtitleText, promptText, confirmText, cancelText;
    public static String[][] narrowTexts;
    public static String[][] menuTexts;
    public static String[] choiceLabels;
    public static String[][] optionLabels;
    public static String[] helpText, controlsText, rulesText, hintText, winText, loseText, aboutText, exitText;
    public static String[][][] briefings, debriefings;
    public static String footerText, closingText;

    /**
     * Puts the list on the intro text, scrolled to its top.
     */
    public static void init() {
        GameResources.wrappedLines = TextData.introLines;
        GameResources.drawList(GameResources.currentGraphics, true);
    }
}
