package unnamed;

import com.melnobex.SpaceHulk.SpaceHulkMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Runs the game: its thread advances loading and the menu, and paint draws the current state
 * (0 splash, 2 loading screen, 3 menu) into the back buffer and then puts that on the screen.
 */
public class MainCanvas extends Canvas implements Runnable {
    public static int state;
    public static long splashStartTime;
    public static long splashDuration;
    public static Image loadingLogo;
    public static Image loadingBackdrop;
    public static Image loadingOverlay;
    public static String[] languageCodes;
    public static int languageIndex;
    // Which of the intro, help, credits and version texts the menu shows.
    private static int menuPage;

    static {
        MainCanvas.state = 0;
        MainCanvas.splashDuration = 3000L;
        MainCanvas.languageCodes = new String[] { "en", "fr" };
        MainCanvas.languageIndex = 0;
        MainCanvas.menuPage = 0;
    }

    public MainCanvas() {
        // The jad's language_override wins over the phone's locale; an unknown code is English.
        String code = SpaceHulkMidlet.languageOverride;
        if (code == null && SpaceHulkMidlet.locale != null && SpaceHulkMidlet.locale.length() >= 2) {
            code = SpaceHulkMidlet.locale.substring(0, 2);
        }
        for (int i = 0; i < MainCanvas.languageCodes.length; ++i) {
            if (MainCanvas.languageCodes[i].equals(code)) {
                MainCanvas.languageIndex = i;
            }
        }
        GameResources.currentGraphics = GameResources.backBuffer.getGraphics();
        try {
            MainCanvas.loadingLogo = Image.createImage("/loadingLogo.png");
            MainCanvas.loadingBackdrop = Image.createImage("/loadingBackdrop.png");
            MainCanvas.loadingOverlay = Image.createImage("/loadingOverlay.png");
        }
        catch (IOException ex) {}
    }

    public void start() {
        MainCanvas.splashStartTime = System.currentTimeMillis();
        new Thread(this).start();
    }

    public void run() {
        while (true) {
            if (!SpaceHulkMidlet.paused) {
                if (MainCanvas.state < 3) {
                    GameResources.advanceLoading();
                }
                else {
                    this.updateMenu();
                }
                this.repaint();
                this.serviceRepaints();
            }
            try {
                Thread.sleep(50L);
            }
            catch (InterruptedException ex) {}
        }
    }

    /**
     * The left action shows the next text, round from version back to intro; the right action
     * quits.
     */
    private void updateMenu() {
        if (GameResources.consumeLeftAction()) {
            MainCanvas.menuPage = (MainCanvas.menuPage + 1) % 4;
            GameResources.wrappedLines = new String[][] { TextData.introLines, TextData.helpLines, TextData.creditLines, TextData.versionLines }[MainCanvas.menuPage];
            GameResources.drawList(GameResources.currentGraphics, true);
        }
        if (GameResources.consumeRightAction()) {
            SpaceHulkMidlet.instance.quit();
        }
    }

    protected void paint(final Graphics g) {
        final Graphics buffer = GameResources.currentGraphics;
        buffer.setColor(0);
        buffer.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
        if (MainCanvas.state == 0) {
            // The second image takes over for the second half of the splash.
            drawImage(buffer, System.currentTimeMillis() - MainCanvas.splashStartTime < MainCanvas.splashDuration / 2 ? GameResources.thqSplashImage : GameResources.splash40kImage);
        }
        else if (MainCanvas.state == 2) {
            drawImage(buffer, MainCanvas.loadingBackdrop);
            drawImage(buffer, MainCanvas.loadingLogo);
            drawImage(buffer, MainCanvas.loadingOverlay);
            // The bar is full when loadStep reaches 101.
            buffer.setColor(0xCCCC00);
            buffer.drawRect(16, GameResources.screenHeight - 20, GameResources.screenWidth - 33, 8);
            buffer.fillRect(16, GameResources.screenHeight - 20, (GameResources.screenWidth - 32) * GameResources.loadStep / 101, 9);
        }
        else if (MainCanvas.state == 3) {
            drawImage(buffer, GameResources.backdropImage);
            GameResources.drawOutlinedString(buffer, MenuScreen.titleText, null, GameResources.screenWidth >> 1, 8, Graphics.HCENTER | Graphics.TOP, 0xFFFFFF, 0x000044);
            GameResources.drawList(buffer, false);
            // labels[0] names the left action and labels[1] the right one.
            GameResources.drawLabels(buffer, 0, 1);
        }
        g.drawImage(GameResources.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    // The loading images are dropped at the end of loading, so a missing image is skipped.
    private static void drawImage(final Graphics graphics, final Image image) {
        if (image != null) {
            graphics.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The left soft key (-6) is the alt button and the right soft key (-7) the fire button; the
     * game actions are held while pressed, and up and down also ask the list to scroll.
     */
    protected void keyPressed(final int keyCode) {
        if (keyCode == -6) {
            GameResources.altButtonPressed = true;
        }
        else if (keyCode == -7) {
            GameResources.fireButtonPressed = true;
        }
        else {
            final int action = this.getGameAction(keyCode);
            if (action == Canvas.UP) {
                GameResources.scrollUpRequested = true;
            }
            else if (action == Canvas.DOWN) {
                GameResources.scrollDownRequested = true;
            }
            setHeld(action, true);
        }
    }

    protected void keyReleased(final int keyCode) {
        if (keyCode != -6 && keyCode != -7) {
            setHeld(this.getGameAction(keyCode), false);
        }
    }

    private static void setHeld(final int action, final boolean held) {
        switch (action) {
            case Canvas.UP: {
                GameResources.keyUp = held;
                break;
            }
            case Canvas.DOWN: {
                GameResources.keyDown = held;
                break;
            }
            case Canvas.LEFT: {
                GameResources.keyLeft = held;
                break;
            }
            case Canvas.RIGHT: {
                GameResources.keyRight = held;
                break;
            }
            case Canvas.FIRE: {
                GameResources.keyFire = held;
                break;
            }
        }
    }
}
