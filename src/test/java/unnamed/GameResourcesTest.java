/*
 * Checks text wrapping, the scrolling list, outlined text, soft-key labels, panning and random
 * numbers against GameResources' static state. Each drawing test paints into its own 132 x 176
 * black image and reads pixels back with getRGB, comparing plain RGB values. All tests share
 * GameResources' static fields, so each sets the fields it relies on before calling in. Flags the
 * game would otherwise keep, leftHanded and scrollDownRequested, are put back before the test
 * returns.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melnobex.SpaceHulk.SpaceHulkMidlet;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The drawing and helper routines of GameResources, called on the running game once it has
 * loaded and been paused, so that its own loop leaves the shared state alone.
 */
public class GameResourcesTest {
    @BeforeClass
    public static void startAndPause() throws Exception {
        Emulator.startToMenu();
        SpaceHulkMidlet.instance.pauseApp();
        // The game thread sleeps 50 ms between passes, so this wait lets any pass already under
        // way finish before a test touches the shared fields.
        Thread.sleep(200L);
    }

    // Mutable images start white; these start black, as the game's screen does.
    private static Image blank() {
        // The tests treat this as the screen size: labels are looked for in the bottom 26 rows and
        // the list chevrons near the bottom edge.
        final Image image = Image.createImage(132, 176);
        final Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 132, 176);
        return image;
    }

    private static int[] pixels(final Image image) {
        final int[] rgb = new int[image.getWidth() * image.getHeight()];
        // With a scan length equal to the width, the pixel at (x, y) lands at index y * width + x.
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < rgb.length; ++i) {
            // Dropping the alpha byte lets pixels compare directly with colour constants such as
            // 0xCCCC00.
            rgb[i] &= 0xFFFFFF;
        }
        return rgb;
    }

    private static int pixel(final Image image, final int x, final int y) {
        final int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    private static boolean contains(final int[] rgb, final int colour) {
        for (int i = 0; i < rgb.length; ++i) {
            if (rgb[i] == colour) {
                return true;
            }
        }
        return false;
    }

    // Counts the lit pixels in the rectangle.
    private static int lit(final Image image, final int x, final int y, final int width, final int height) {
        final int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, x, y, width, height);
        int count = 0;
        for (int i = 0; i < rgb.length; ++i) {
            // Any colour other than black counts, whatever its alpha.
            if ((rgb[i] & 0xFFFFFF) != 0) {
                ++count;
            }
        }
        return count;
    }

    @Test
    public void wrapsAtSpacesForcedBreaksAndCutWords() {
        final Font font = TextData.font;
        // The width is exactly that of "alpha beta", so the first two words fit and the break
        // falls at the second space.
        assertArrayEquals(new String[] { "alpha beta", "gamma" }, GameResources.wrapTextToWidth("alpha beta gamma", font.stringWidth("alpha beta")));
        assertArrayEquals(new String[] { "one", "two" }, GameResources.wrapTextDefault("one^two"));
        // A word with no space is cut into pieces of four letters, and every piece but the last
        // ends with a hyphen.
        assertArrayEquals(new String[] { "abcd-", "abcd-", "abcd" }, GameResources.wrapTextToWidth("abcdabcdabcd", font.stringWidth("abcd")));
        // Empty text yields the single line "ERROR" rather than an empty array.
        assertArrayEquals(new String[] { "ERROR" }, GameResources.wrapTextDefault(""));
        // A space or a caret as the last character ends the text.
        assertArrayEquals(new String[] { "one two" }, GameResources.wrapTextDefault("one two "));
        assertArrayEquals(new String[] { "one" }, GameResources.wrapTextDefault("one^"));
        // The default width is innerWidth, 108 px.
        final String text = "A lost ship drifts through the dark and the squad searches it deck by deck";
        final String[] lines = GameResources.wrapTextDefault(text);
        assertTrue(lines.length > 1);
        assertArrayEquals(GameResources.wrapTextToWidth(text, 108), lines);
        // Joining the lines with single spaces gives back the text, so wrapping drops only the
        // spaces it breaks at.
        assertEquals(text, Emulator.join(lines));
        for (int i = 0; i < lines.length; ++i) {
            assertTrue(lines[i], font.stringWidth(lines[i]) <= 108);
        }
    }

    @Test
    public void scrollingListClampsSkipsAndResets() {
        final Image image = blank();
        final Graphics g = image.getGraphics();
        // The list's line pitch, used below to work out the expected scroll offsets.
        final int row = TextData.font.getHeight() + 2;
        final String[] lines = new String[20];
        for (int i = 0; i < lines.length; ++i) {
            lines[i] = "line " + i;
        }
        GameResources.wrappedLines = lines;
        GameResources.listNeedsRedraw = false;
        // Worked: the band runs from 40 to 152, so its centre is (40 + 152) / 2 = 96 and it is 112
        // px tall. Passing true puts the scroll at the top, 40, and leaves the last scroll at -10,
        // which differs from it. Nothing is drawn yet.
        GameResources.setListBounds(g, true, 40, 152);
        assertEquals(96, GameResources.listCenterY);
        assertEquals(40, GameResources.listScrollY);
        assertEquals(-10, GameResources.listLastScrollY);
        assertEquals(0, lit(image, 0, 0, 132, 176));

        // At the top it cannot scroll up; only the down chevron shows.
        GameResources.scrollUpRequested = true;
        GameResources.drawList(g, false);
        assertEquals(40, GameResources.listScrollY);
        assertFalse(GameResources.canScrollUp);
        assertTrue(GameResources.canScrollDown);
        // Pixel (57, 166) belongs to the down chevron and (75, 175) to the up chevron.
        assertEquals(0xCCCC00, pixel(image, 57, 166));
        assertEquals(0, pixel(image, 75, 175));

        GameResources.scrollDownRequested = true;
        GameResources.drawList(g, false);
        // One down request moves the text up by exactly one row.
        assertEquals(40 - row, GameResources.listScrollY);
        assertTrue(GameResources.canScrollUp && GameResources.canScrollDown);

        // Scrolling past the end stops with the last line at the bottom of the band.
        for (int i = 0; i < 30; ++i) {
            GameResources.scrollDownRequested = true;
            GameResources.drawList(g, false);
        }
        // Worked: 112 / row lines fit in the band, so the last of the 20 lines is at the bottom
        // once the scroll is 40 - row * (20 - 112 / row). With a row of 14 px that is 40 - 14 * 12
        // = -128.
        assertEquals(40 - row * (20 - 112 / row), GameResources.listScrollY);
        assertTrue(GameResources.canScrollUp);
        assertFalse(GameResources.canScrollDown);
        // Clearing first means the chevron pixels read below come only from this draw.
        g.setColor(0);
        g.fillRect(0, 0, 132, 176);
        GameResources.drawList(g, false);
        assertEquals(0, pixel(image, 57, 166));
        assertEquals(0xCCCC00, pixel(image, 75, 175));

        // A redraw with an unchanged scroll draws nothing; a changed one clears in the current colour.
        g.setColor(0);
        g.fillRect(0, 0, 132, 176);
        GameResources.listLastScrollY = GameResources.listScrollY;
        GameResources.listNeedsRedraw = true;
        // With the scroll equal to the last one drawn, the call only clears listNeedsRedraw and
        // leaves the image black.
        GameResources.drawList(g, false);
        assertFalse(GameResources.listNeedsRedraw);
        assertEquals(0, lit(image, 0, 0, 132, 176));
        GameResources.scrollUpRequested = true;
        GameResources.listNeedsRedraw = true;
        // Blue is left as the current colour, so the clear that follows the changed scroll shows
        // as blue at (0, 0).
        g.setColor(255);
        GameResources.drawList(g, false);
        assertEquals(GameResources.listScrollY, GameResources.listLastScrollY);
        assertEquals(255, pixel(image, 0, 0));

        // A list that fits does not scroll.
        GameResources.wrappedLines = new String[] { "short" };
        // One line fits the band, so the scroll stays at the top and no chevron is allowed.
        GameResources.setListBounds(g, true, 40, 152);
        GameResources.scrollDownRequested = true;
        GameResources.drawList(g, false);
        assertEquals(40, GameResources.listScrollY);
        assertFalse(GameResources.canScrollUp || GameResources.canScrollDown);
        // The request is cleared here so that no later test starts with it still set.
        GameResources.scrollDownRequested = false;
    }

    @Test
    public void outlinedTextDrawsTheOutlineUnderTheText() {
        final Image withNull = blank();
        final Image withFont = blank();
        // Anchor 20 is Graphics.TOP | Graphics.LEFT. The white text and the blue outline must both
        // appear, and a null font must draw the same pixels as TextData.font.
        GameResources.drawOutlinedString(withNull.getGraphics(), "Hi", null, 20, 20, 20, 0xFFFFFF, 255);
        GameResources.drawOutlinedString(withFont.getGraphics(), "Hi", TextData.font, 20, 20, 20, 0xFFFFFF, 255);
        final int[] rgb = pixels(withNull);
        assertArrayEquals(pixels(withFont), rgb);
        assertTrue(contains(rgb, 0xFFFFFF) && contains(rgb, 255));

        // The array form puts each line font height + 2 below the one before.
        final Font font = GameResources.smallFont;
        final Image lines = blank();
        final Image single = blank();
        GameResources.drawOutlinedString(lines.getGraphics(), new String[] { "Hi", "Yo" }, font, 20, 20, 20, 0xFFFFFF, 255);
        GameResources.drawOutlinedString(single.getGraphics(), "Hi", font, 20, 20, 20, 0xFFFFFF, 255);
        // The second line is drawn by hand one font height plus 2 px lower, to match what the
        // array form should produce.
        GameResources.drawOutlinedString(single.getGraphics(), "Yo", font, 20, 20 + font.getHeight() + 2, 20, 0xFFFFFF, 255);
        assertArrayEquals(pixels(single), pixels(lines));
    }

    @Test
    public void labelsSitInTheCornersAndSwapWhenLeftHanded() {
        final Image image = blank();
        final Graphics g = image.getGraphics();
        // Label index -1 leaves the right corner empty, so only the bottom-left 50 x 26 box may
        // have lit pixels.
        GameResources.drawLabels(g, 0, -1);
        assertTrue(lit(image, 0, 150, 50, 26) > 0);
        assertEquals(0, lit(image, 82, 150, 50, 26));

        g.setColor(0);
        g.fillRect(0, 0, 132, 176);
        GameResources.leftHanded = true;
        GameResources.drawLabels(g, 0, -1);
        // The flag is restored before the assertions, so a failing assertion cannot leave the
        // other tests in left-handed layout.
        GameResources.leftHanded = false;
        assertEquals(0, lit(image, 0, 150, 50, 26));
        assertTrue(lit(image, 82, 150, 50, 26) > 0);
    }

    @Test
    public void panStepsDownAndLandsExactly() {
        GameResources.panX = 0;
        GameResources.panY = 7;
        GameResources.panTargetX = 130;
        GameResources.panTargetY = -1;
        // The steps shrink as panX nears the target. Worked: 28 + 20 + 16 + 14 + 12 + 10 + 10 + 8
        // + 6 + 4 + 1 + 1 = 130, so the pan lands on 130 exactly.
        final int[] steps = { 28, 20, 16, 14, 12, 10, 10, 8, 6, 4, 1, 1 };
        int x = 0;
        for (int i = 0; i < steps.length; ++i) {
            GameResources.updatePan();
            x += steps[i];
            assertEquals(x, GameResources.panX);
        }
        // On arrival the target is reset to -1. panY had no target, so it stays at 7.
        assertEquals(-1, GameResources.panTargetX);
        assertEquals(7, GameResources.panY);
        // With no target set, a further call leaves panX where it is.
        GameResources.updatePan();
        assertEquals(130, GameResources.panX);

        // Back the other way on the vertical axis.
        GameResources.panTargetY = 0;
        GameResources.updatePan();
        GameResources.updatePan();
        GameResources.updatePan();
        assertEquals(0, GameResources.panY);
        assertEquals(-1, GameResources.panTargetY);
    }

    @Test
    public void randomIntStaysInRange() {
        // A range of 0 gives 0 rather than failing.
        assertEquals(0, GameResources.randomInt(0));
        final boolean[] seen = new boolean[3];
        // 300 draws over three values make it all but certain that each value turns up.
        for (int i = 0; i < 300; ++i) {
            final int value = GameResources.randomInt(3);
            assertTrue(value >= 0 && value < 3);
            seen[value] = true;
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
    }
}
