/*
 * The override xx takes precedence over the fr-FR locale but matches no language code, so index 0
 * is kept and the English texts load.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LanguageUnknownTest {
    @Test
    public void unknownOverrideLoadsEnglish() throws Exception {
        System.setProperty("microedition.locale", "fr-FR");
        Emulator.startToMenu("language_override: xx");
        assertEquals(0, MainCanvas.languageIndex);
        assertEquals("Main menu", MenuScreen.titleText);
    }
}
