/*
 * Launches the game once with no extra jad lines and follows it from the splash to the menu. It
 * checks the version taken from the jad and that the canvas becomes current while state is still
 * below 2. It then checks that the loading screen appears no sooner than splashDuration after
 * start. Once the menu is up, loadStep must end at 101 with no load failure, and sample texts from
 * the language file must sit in their own fields. The menu must open on the intro array itself.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melnobex.SpaceHulk.SpaceHulkMidlet;

import org.junit.Test;

public class LaunchTest {
    @Test
    public void startsOnTheSplashAndLoadsIntoTheMenu() throws Exception {
        Emulator.start();
        assertEquals("1.0.0", SpaceHulkMidlet.version);
        assertTrue(Emulator.waitFor(() -> SpaceHulkMidlet.display.getCurrent() == SpaceHulkMidlet.gameCanvas));
        assertTrue(MainCanvas.state < 2);

        // The splash is held for splashDuration before the loading screen.
        assertTrue(Emulator.waitFor(() -> MainCanvas.state >= 2));
        assertTrue(System.currentTimeMillis() - MainCanvas.splashStartTime >= MainCanvas.splashDuration);
        assertTrue(Emulator.waitFor(() -> MainCanvas.state == 3));

        // Step 25 ran many times during the splash, yet every text sits in its own field.
        assertEquals(101, GameResources.loadStep);
        assertFalse(GameResources.loadFailed);
        assertEquals("Chapter one begins.", Emulator.join(TextData.pages[0][1]));
        assertEquals("Next", GameResources.labels[0]);
        assertEquals("Help", TextData.helpLines[0]);
        assertArrayEquals(new String[] { "Version", "1.0.0" }, TextData.versionLines);
        assertEquals("Main menu", MenuScreen.titleText);
        assertEquals("Cancelled", MenuScreen.cancelText);
        assertEquals("Move", Emulator.join(MenuScreen.narrowTexts[0]));
        assertEquals("Start a new game.", Emulator.join(MenuScreen.menuTexts[0]));
        assertEquals("Training 6 done.", Emulator.join(MenuScreen.debriefings[1][5]));
        assertEquals("Thanks for playing", MenuScreen.closingText);
        assertTrue(MenuScreen.footerText.length() > 0);
        assertSame(TextData.introLines, GameResources.wrappedLines);
    }
}
