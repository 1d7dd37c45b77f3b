/*
 * Drives the menu by calling the canvas's key handlers directly on a running game. press sends a
 * key down and straight back up, so the effect comes only from the request flags those handlers
 * set, which the game thread consumes on a later pass. The single test scrolls the intro text to
 * both ends and steps through all four texts with the left soft key. It then turns on leftHanded
 * and checks that the soft keys swap, ending when the quit leaves another MIDlet current.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melnobex.SpaceHulk.SpaceHulkMidlet;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
    private static MainCanvas canvas() {
        return SpaceHulkMidlet.gameCanvas;
    }

    private static void press(final int keyCode) {
        canvas().keyPressed(keyCode);
        canvas().keyReleased(keyCode);
    }

    // Presses up or down and waits for the menu's list to take the scroll.
    private static void scroll(final int action) throws InterruptedException {
        press(canvas().getKeyCode(action));
        // Both scroll flags clear only once the game thread has taken the request, so the scroll
        // offset is final when this returns.
        assertTrue(Emulator.waitFor(() -> !GameResources.scrollUpRequested && !GameResources.scrollDownRequested));
    }

    private static void showsAfterLeftSoftKey(final int keyCode, final String[] lines) throws InterruptedException {
        press(keyCode);
        assertTrue(Emulator.waitFor(() -> GameResources.wrappedLines == lines));
        // Each newly shown text starts scrolled to the top of the band.
        assertEquals(40, GameResources.listScrollY);
    }

    @Test
    public void scrollsStepsThroughTheTextsAndQuits() throws Exception {
        Emulator.startToMenu();
        final int row = TextData.font.getHeight() + 2;
        // Worked as in the list test: the intro's line count less the lines that fit in the 112 px
        // band, times the row height.
        final int lowest = 40 - row * (TextData.introLines.length - 112 / row);
        // The intro must overflow the band by more than one row, or the scroll checks below would
        // prove nothing.
        assertTrue(lowest < 40 - row);

        scroll(Canvas.DOWN);
        assertEquals(40 - row, GameResources.listScrollY);
        // The release has already cleared the held key, even though the scroll request outlived
        // it.
        assertFalse(GameResources.keyDown);
        for (int i = 0; i < TextData.introLines.length; ++i) {
            scroll(Canvas.DOWN);
        }
        assertEquals(lowest, GameResources.listScrollY);
        for (int i = 0; i < TextData.introLines.length; ++i) {
            scroll(Canvas.UP);
        }
        assertEquals(40, GameResources.listScrollY);

        // Each press of the left soft key shows the next text, from the top, once.
        scroll(Canvas.DOWN);
        showsAfterLeftSoftKey(-6, TextData.helpLines);
        // About six passes of the game loop go by here, and the text must not move on, so one
        // press advances exactly one text.
        Thread.sleep(300L);
        assertSame(TextData.helpLines, GameResources.wrappedLines);
        showsAfterLeftSoftKey(-6, TextData.creditLines);
        showsAfterLeftSoftKey(-6, TextData.versionLines);
        assertEquals("1.0.0", TextData.versionLines[TextData.versionLines.length - 1]);
        showsAfterLeftSoftKey(-6, TextData.introLines);

        // Left-handed, the soft keys swap: the right one shows the next text, the left one quits.
        GameResources.leftHanded = true;
        showsAfterLeftSoftKey(-7, TextData.helpLines);
        // Before the quit, the game is still the current MIDlet; in left-handed mode the left soft
        // key is the one that quits.
        assertSame(SpaceHulkMidlet.instance, MIDletBridge.getCurrentMIDlet());
        press(-6);
        assertTrue(Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != SpaceHulkMidlet.instance));
    }
}
