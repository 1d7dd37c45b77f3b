/*
 * Pauses and resumes the game through MIDletAccess, as the emulator would, and checks that the
 * loop and the music follow. Paused during the splash, loadStep must not move and no music player
 * may exist. After resuming, loading must reach the menu on the same canvas with the music
 * started. A second pause must drop that player to PREFETCHED, and resuming must start the same
 * player again. Ending with destroyApp and then quit must leave the player stopped and another
 * MIDlet current.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melnobex.SpaceHulk.SpaceHulkMidlet;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class PauseTest {
    @Test
    public void pauseHoldsTheGameAndTheMusicAndQuitStopsIt() throws Exception {
        Emulator.start();
        // Pause and resume as the emulator does.
        final MIDletAccess emulator = MIDletBridge.getMIDletAccess(SpaceHulkMidlet.instance);
        final MainCanvas canvas = SpaceHulkMidlet.gameCanvas;
        emulator.pauseApp();
        // The wait lets any game-thread pass already under way finish before loadStep is sampled.
        Thread.sleep(200L);
        final int step = GameResources.loadStep;
        // Unpaused, loading would have ended by now.
        Thread.sleep(MainCanvas.splashDuration + 500L);
        assertEquals(step, GameResources.loadStep);
        assertTrue(MainCanvas.state < 2);
        assertNull(GameResources.bgmPlayer);

        emulator.startApp();
        assertTrue(Emulator.waitFor(() -> MainCanvas.state == 3));
        assertSame(canvas, SpaceHulkMidlet.gameCanvas);
        final Player player = GameResources.bgmPlayer;
        assertEquals(Player.STARTED, player.getState());

        emulator.pauseApp();
        // Pausing stops the player but keeps it prefetched, so a resume can restart it without
        // loading it again.
        assertEquals(Player.PREFETCHED, player.getState());
        emulator.startApp();
        assertEquals(Player.STARTED, player.getState());
        assertSame(player, GameResources.bgmPlayer);

        // quit() runs destroyApp, which stops the music, before the emulator closes the player.
        SpaceHulkMidlet.instance.destroyApp(true);
        assertEquals(Player.PREFETCHED, player.getState());
        SpaceHulkMidlet.instance.quit();
        assertTrue(Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != SpaceHulkMidlet.instance));
    }
}
