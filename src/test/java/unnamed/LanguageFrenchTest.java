/*
 * Starts the game with the jad line "language_override: fr" and checks that index 1 is picked and
 * the French menu and closing texts are loaded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LanguageFrenchTest {
    @Test
    public void overrideFrLoadsTheFrenchTexts() throws Exception {
        Emulator.startToMenu("language_override: fr");
        assertEquals(1, MainCanvas.languageIndex);
        assertEquals("Menu principal", MenuScreen.titleText);
        assertEquals("Merci d'avoir joué", MenuScreen.closingText);
    }
}
