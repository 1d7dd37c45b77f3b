/*
 * Shared static state and helpers for the game: screen geometry, button flags, camera pan, loaded
 * images and sprite sheets, localized text and background music. advanceLoading is called
 * repeatedly and moves a step counter from image loading through reading the language file's
 * strings in a fixed order. Most of those strings pass through wrapLines, which leaves its result
 * in the shared wrappedLines array. The wrap helpers return that array, and drawList draws it as a
 * scrolling band between listTop and listBottom. The consume methods report each button press once
 * and clear its flag, and they swap fire and alt when leftHanded is set.
 */
package unnamed;

import com.melnobex.SpaceHulk.SpaceHulkMidlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Every member is static, so all callers share one copy of each value, including the scratch state
 * that wrapLines and drawList keep between steps.
 */
public class GameResources {
    /**
     * When set, drawLabels swaps which side each label goes to, and consumeLeftAction and
     * consumeRightAction swap which button flag they read.
     */
    public static boolean leftHanded;
    /**
     * Subtracted from both screen dimensions to give innerWidth and innerHeight: 132 - 24 = 108
     * and 176 - 24 = 152 at the defaults.
     */
    public static int barHeight;
    public static int screenWidth, screenHeight;
    public static int innerWidth, innerHeight;
    public static TextData textData;
    public static EffectFactory effectFactory;
    public static int fxIndigoFlash, fxWhiteFlash, fxPurpleFlash, fxDarkRedFlash, fxYellowFlash, fxRedFlash, fxGreyFlash;
    public static Graphics currentGraphics;
    public static Image backBuffer;
    /**
     * Current pan offset. updatePan moves it toward panTargetX and panTargetY and never lets it go
     * below 0.
     */
    public static int panX;
    public static int panY;
    public static SpriteSheet[] heroSprites;
    public static SpriteSheet gsSprite;
    public static SpriteSheet catSprite;
    public static SpriteSheet[] tileSprites;
    public static SpriteSheet extraTileSprite;
    public static SpriteSheet blipSprite;
    public static SpriteSheet digitSprite;
    public static Image backdropImage;
    public static SpriteSheet iconSprite;
    public static Image thqSplashImage;
    public static Image splash40kImage;
    public static SpriteSheet tickCrossSprite;
    public static boolean paused;
    public static boolean soundMuted;
    public static boolean scrollUpRequested;
    public static boolean scrollDownRequested;
    public static boolean needsRedraw;
    public static boolean loadingDone;
    public static boolean heroVisible;
    public static boolean hasPendingInput;
    public static boolean levelComplete;
    public static boolean gameWon;
    public static boolean playerDead;
    public static boolean mapDirty;
    public static boolean soundPlaying;
    public static boolean keyLeft;
    public static boolean keyRight;
    public static boolean keyUp;
    public static boolean fireButtonPressed;
    public static boolean altButtonPressed;
    public static boolean keyDown;
    public static boolean keyFire;
    public static boolean keyAltPressed;
    /**
     * Result of the latest wrapLines call. Each call assigns a fresh array, so arrays already
     * returned by wrapTextDefault or wrapTextToWidth keep their lines. drawList draws whatever
     * this holds when it runs.
     */
    public static String[] wrappedLines;
    public static boolean sfxEnabled;
    public static boolean bgmEnabled;
    /**
     * Created by the first startBgm call that gets past the bgmEnabled check, and reused by later
     * calls.
     */
    public static Player bgmPlayer;
    public static Random random;
    /**
     * A value of -1 means no pan is pending on that axis, and updatePan sets it back to -1 once
     * the target is reached. It is not set in the static block, so it starts at 0.
     */
    public static int panTargetX;
    public static int panStepX;
    public static int panDistX;
    public static int panTargetY;
    public static int panStepY;
    public static int panDistY;
    /**
     * Stage of advanceLoading: 0, 1, 25, 51, 75, then 101 once everything is loaded.
     */
    public static int loadStep;
    public static boolean loadFailed;
    /**
     * Set while advanceLoading is running. A call that arrives during that time returns false and
     * does no work.
     */
    private static boolean loading;
    /**
     * Both the language loader and startBgm assign this field.
     */
    public static InputStream resourceStream;
    public static InputStreamReader langReader;
    public static DataInputStream langStream;
    public static int stepSize;
    public static int offsetIndex;
    private static int[][] outlineOffsets;
    /**
     * Vertical band in which drawList shows wrappedLines. listCenterY is kept at its midpoint.
     */
    public static int listTop, listBottom;
    public static int listDrawY;
    /**
     * y of the first list row. drawList keeps it between listTop and listTop minus the height of
     * the rows that do not fit.
     */
    public static int listScrollY;
    public static int listLastScrollY;
    public static int listCenterY;
    public static boolean canScrollUp;
    public static boolean canScrollDown;
    /**
     * Number of whole rows that fit in the band, computed by drawList.
     */
    public static int visibleItemCount;
    public static boolean listNeedsRedraw;
    public static boolean listSkipDraw;
    /**
     * Scratch state of wrapLines is kept in static fields, so one call must finish before another
     * starts.
     */
    private static int scanIndex;
    private static int lastSpaceIndex;
    private static int lineStart;
    private static boolean wrapDone;
    private static boolean lineBreakNeeded;
    private static boolean forceBreak;
    /**
     * Holds start and end index pairs, each pair optionally followed by -5 and the whole list
     * ended by -1. Its 400 entries limit how many lines a single call can produce.
     */
    private static int[] lineBreaks;
    private static int breakCount;
    private static int lineCount;
    public static Font smallFont;
    /**
     * Thirteen strings read in loading step 25 and drawn by drawLabels.
     */
    public static String[] labels;

    static {
        GameResources.leftHanded = false;
        GameResources.barHeight = 24;
        GameResources.screenWidth = 132;
        GameResources.screenHeight = 176;
        // 108 px, the width that wrapTextDefault wraps to.
        GameResources.innerWidth = GameResources.screenWidth - GameResources.barHeight;
        GameResources.innerHeight = GameResources.screenHeight - GameResources.barHeight;
        GameResources.textData = new TextData();
        GameResources.effectFactory = new EffectFactory();
        // Off-screen image the size of the whole screen, created before any loading step runs.
        GameResources.backBuffer = Image.createImage(GameResources.screenWidth, GameResources.screenHeight);
        GameResources.panX = 0;
        GameResources.panY = 0;
        GameResources.heroSprites = new SpriteSheet[3];
        GameResources.tileSprites = new SpriteSheet[3];
        GameResources.paused = false;
        GameResources.soundMuted = false;
        GameResources.scrollUpRequested = false;
        GameResources.scrollDownRequested = false;
        GameResources.needsRedraw = false;
        GameResources.loadingDone = false;
        GameResources.heroVisible = false;
        GameResources.hasPendingInput = false;
        GameResources.levelComplete = false;
        GameResources.gameWon = false;
        GameResources.playerDead = false;
        GameResources.mapDirty = false;
        GameResources.soundPlaying = false;
        GameResources.keyLeft = false;
        GameResources.keyRight = false;
        GameResources.keyUp = false;
        GameResources.fireButtonPressed = false;
        GameResources.altButtonPressed = false;
        GameResources.keyDown = false;
        GameResources.keyFire = false;
        GameResources.keyAltPressed = false;
        GameResources.sfxEnabled = true;
        GameResources.bgmEnabled = true;
        // Seeded from the current time with a fixed bit pattern OR-ed into it.
        GameResources.random = new Random(System.currentTimeMillis() | 0xFACE0FFL);
        GameResources.loadStep = 0;
        GameResources.loadFailed = false;
        GameResources.loading = false;
        GameResources.stepSize = 2;
        // The eight one-pixel neighbours, four diagonal and then four straight, used by
        // drawOutlinedString for its outline copies.
        GameResources.outlineOffsets = new int[][] { { -1, -1 }, { 1, -1 }, { -1, 1 }, { 1, 1 }, { 0, -1 }, { 0, 1 }, { -1, 0 }, { 1, 0 } };
        GameResources.listTop = 40;
        GameResources.listBottom = GameResources.innerHeight;
        // Shift binds more loosely than minus, so this is 40 + ((152 - 40) >> 1) = 96.
        GameResources.listCenterY = GameResources.listTop + (GameResources.listBottom - GameResources.listTop >> 1);
        GameResources.listSkipDraw = false;
        GameResources.wrapDone = false;
        GameResources.lineBreaks = new int[400];
        GameResources.smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * Does nothing unless bgmEnabled is set. The player is built once from /theme.mid, realized
     * and given loop count -1 so it repeats without end; later calls only start it again. Media
     * and I/O errors are swallowed, so the caller is not told when music fails to start.
     */
    public static void startBgm() {
        System.out.println("BGM_REQUIRED: " + GameResources.bgmEnabled);
        if (!GameResources.bgmEnabled) {
            return;
        }
        try {
            if (GameResources.bgmPlayer == null) {
                // This replaces resourceStream. When this runs from loading step 25, langStream
                // already wraps the language stream, so its reads are unaffected.
                GameResources.resourceStream = SpaceHulkMidlet.instance.getClass().getResourceAsStream("/theme.mid");
                GameResources.bgmPlayer = Manager.createPlayer(GameResources.resourceStream, "audio/midi");
                GameResources.bgmPlayer.realize();
                GameResources.bgmPlayer.setLoopCount(-1);
            }
            GameResources.bgmPlayer.start();
        }
        catch (MediaException ex) {}
        catch (IOException ex2) {}
    }

    /**
     * Does nothing before a player exists. The player is kept after stopping, so a later startBgm
     * starts that same player instead of building a new one.
     */
    public static void stopBgm() {
        try {
            if (GameResources.bgmPlayer != null) {
                GameResources.bgmPlayer.stop();
            }
        }
        catch (MediaException ex) {}
    }

    /**
     * Returns a value in [0, n) for positive n, and returns 0 for n == 0 so the modulo never
     * divides by zero. nextInt() can be negative, and Java's % keeps the sign of the dividend, so
     * a negative remainder is shifted up by n. Example: nextInt() = -7 and n = 5 give -2, which
     * becomes 3.
     */
    public static int randomInt(final int n) {
        if (n == 0) {
            return 0;
        }
        int result = GameResources.random.nextInt() % n;
        if (result < 0) {
            result += n;
        }
        return result;
    }

    /**
     * Moves panX and panY one frame toward their targets, with a step chosen from the remaining
     * distance, so the pan slows as it closes in. Each step is less than the distance that selects
     * it, or 1 for distances of 1 and 2, so the pan never overshoots. Example: panX going from 0
     * to 100 passes 20, 34, 48, 60, 70, 80, 88, 94, 98, 99 and 100, and then panTargetX becomes
     * -1.
     */
    public static void updatePan() {
        // Runs only while a target is set. The Y block below uses the same table, independently of
        // X.
        if (GameResources.panTargetX > -1) {
            GameResources.panDistX = Math.abs(GameResources.panX - GameResources.panTargetX);
            if (GameResources.panDistX > 112) {
                GameResources.panStepX = 28;
            }
            else if (GameResources.panDistX > 96) {
                GameResources.panStepX = 20;
            }
            else if (GameResources.panDistX > 80) {
                GameResources.panStepX = 16;
            }
            else if (GameResources.panDistX > 64) {
                GameResources.panStepX = 14;
            }
            else if (GameResources.panDistX > 48) {
                GameResources.panStepX = 12;
            }
            else if (GameResources.panDistX > 24) {
                GameResources.panStepX = 10;
            }
            else if (GameResources.panDistX > 16) {
                GameResources.panStepX = 8;
            }
            else if (GameResources.panDistX > 8) {
                GameResources.panStepX = 6;
            }
            else if (GameResources.panDistX > 4) {
                GameResources.panStepX = 4;
            }
            else if (GameResources.panDistX > 2) {
                GameResources.panStepX = 2;
            }
            else {
                GameResources.panStepX = 1;
            }
            if (GameResources.panX > GameResources.panTargetX) {
                GameResources.panX -= GameResources.panStepX;
            }
            else if (GameResources.panX < GameResources.panTargetX) {
                GameResources.panX += GameResources.panStepX;
            }
            // Clamps the pan at 0, so panX never stays negative.
            if (GameResources.panX < 0) {
                GameResources.panX = 0;
            }
            // At distance 0 the step is 1 but neither branch moves, so this clears the target.
            if (GameResources.panX == GameResources.panTargetX) {
                GameResources.panTargetX = -1;
            }
        }
        if (GameResources.panTargetY > -1) {
            GameResources.panDistY = Math.abs(GameResources.panY - GameResources.panTargetY);
            if (GameResources.panDistY > 112) {
                GameResources.panStepY = 28;
            }
            else if (GameResources.panDistY > 96) {
                GameResources.panStepY = 20;
            }
            else if (GameResources.panDistY > 80) {
                GameResources.panStepY = 16;
            }
            else if (GameResources.panDistY > 64) {
                GameResources.panStepY = 14;
            }
            else if (GameResources.panDistY > 48) {
                GameResources.panStepY = 12;
            }
            else if (GameResources.panDistY > 24) {
                GameResources.panStepY = 10;
            }
            else if (GameResources.panDistY > 16) {
                GameResources.panStepY = 8;
            }
            else if (GameResources.panDistY > 8) {
                GameResources.panStepY = 6;
            }
            else if (GameResources.panDistY > 4) {
                GameResources.panStepY = 4;
            }
            else if (GameResources.panDistY > 2) {
                GameResources.panStepY = 2;
            }
            else {
                GameResources.panStepY = 1;
            }
            if (GameResources.panY > GameResources.panTargetY) {
                GameResources.panY -= GameResources.panStepY;
            }
            else if (GameResources.panY < GameResources.panTargetY) {
                GameResources.panY += GameResources.panStepY;
            }
            if (GameResources.panY < 0) {
                GameResources.panY = 0;
            }
            if (GameResources.panY == GameResources.panTargetY) {
                GameResources.panTargetY = -1;
            }
        }
    }

    // Runs one loading step per call; returns true once everything is loaded.
    public static boolean advanceLoading() {
        // Re-entry guard. Both paths that leave a running call, at the splash hold and at the end,
        // clear loading again.
        if (GameResources.loading) {
            return false;
        }
        GameResources.loading = true;
        try {
            // Each call runs one case and then moves loadStep on. If a step throws, loadFailed is
            // set and loadStep keeps its value, so the next call runs that same step again from
            // its start.
            switch (GameResources.loadStep) {
                case 0: {
                    GameResources.thqSplashImage = Image.createImage("/splashTHQ.png");
                    GameResources.splash40kImage = Image.createImage("/splash40K.png");
                    GameResources.loadStep = 1;
                    break;
                }
                case 1: {
                    // This one call loads every remaining image, sprite sheet and effect, and then
                    // opens the language file that steps 25, 51 and 75 read from.
                    GameData.init();
                    TileMap.tileImage = Image.createImage("/t.png");
                    GameResources.tickCrossSprite = new SpriteSheet("tickcross.png", 1, 3, 16, 16);
                    GameResources.tileSprites[0] = new SpriteSheet("s1.png", 1, 1, 24, 24, 12, 12);
                    GameResources.tileSprites[1] = new SpriteSheet("s2.png", 1, 1, 24, 24, 12, 12);
                    GameResources.tileSprites[2] = new SpriteSheet("s3.png", 1, 1, 24, 24, 12, 12);
                    GameResources.extraTileSprite = new SpriteSheet("s4.png", 1, 1, 24, 24, 12, 12);
                    GameResources.blipSprite = new SpriteSheet("blip.png", 2, 2, 24, 24, 12, 12);
                    // animations holds one int array per sequence. The three hero sheets below get
                    // identical sets of three sequences.
                    GameResources.blipSprite.animations = new int[][] { { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2 } };
                    GameResources.heroSprites[0] = new SpriteSheet("spriteTSM_MARINE.png", 4, 4, 24, 24, 12, 12);
                    GameResources.heroSprites[0].animations = new int[][] { { 0, 1, 2, 3, 4, 5, 6, 7 }, { 7, 7, 8, 8, 9, 9, 8, 8, 9, 9, 8, 8, 9, 9 }, { 10, 10, 11, 11, 12, 12, 13, 13 } };
                    GameResources.catSprite = new SpriteSheet("CAT.png", 1, 1, 24, 24, 12, 12);
                    GameResources.heroSprites[1] = new SpriteSheet("spriteTSM_SERGEANT.png", 4, 4, 24, 24, 12, 12);
                    GameResources.heroSprites[1].animations = new int[][] { { 0, 1, 2, 3, 4, 5, 6, 7 }, { 7, 7, 8, 8, 9, 9, 8, 8, 9, 9, 8, 8, 9, 9 }, { 10, 10, 11, 11, 12, 12, 13, 13 } };
                    GameResources.heroSprites[2] = new SpriteSheet("spriteTSM_FLAMER.png", 4, 4, 24, 24, 12, 12);
                    GameResources.heroSprites[2].animations = new int[][] { { 0, 1, 2, 3, 4, 5, 6, 7 }, { 7, 7, 8, 8, 9, 9, 8, 8, 9, 9, 8, 8, 9, 9 }, { 10, 10, 11, 11, 12, 12, 13, 13 } };
                    GameResources.gsSprite = new SpriteSheet("spriteGS.png", 4, 4, 24, 24, 12, 12);
                    GameResources.gsSprite.animations = new int[][] { { 0, 0, 1, 2, 3, 4, 5, 6, 7, 7 }, { 8, 8, 9, 9, 10, 10, 11, 11, 12, 12, 13, 13, 14, 14, 15, 15 } };
                    GameResources.backdropImage = Image.createImage("/d.png");
                    // Seven effects are registered with the shared effectFactory, and only the int
                    // each call returns is kept.
                    GameResources.fxIndigoFlash = GameResources.effectFactory.createEffect(3, 4, 5, 50, 153, 42, 253, 70, 0, 137, 10);
                    GameResources.fxWhiteFlash = GameResources.effectFactory.createEffect(3, 4, 5, 50, 220, 220, 255, 75, 75, 100, 10);
                    GameResources.fxRedFlash = GameResources.effectFactory.createEffect(3, 1, 4, 1, 255, 50, 50, 75, 75, 0, 10);
                    GameResources.fxYellowFlash = GameResources.effectFactory.createEffect(3, 4, 9, 3, 255, 0, 0, 255, 255, 0, 10);
                    GameResources.fxPurpleFlash = GameResources.effectFactory.createEffect(3, 0, 9, 3, 153, 42, 253, 0, 20, 40, 10);
                    GameResources.fxDarkRedFlash = GameResources.effectFactory.createEffect(3, 0, 9, 3, 150, 25, 25, 50, 10, 10, 10);
                    GameResources.fxGreyFlash = GameResources.effectFactory.createEffect(3, 0, 5, 2, 200, 200, 200, 100, 50, 0, 10);
                    GameResources.digitSprite = new SpriteSheet("f.png", 1, 1, 6, 9, 0, 0);
                    GameResources.iconSprite = new SpriteSheet("i.png", 2, 1, 12, 12, 0, 0);
                    try {
                        // Opens the .lng file named by the language MainCanvas has selected; the
                        // later steps read it with readUTF. If building the readers throws, en.lng
                        // is opened instead.
                        GameResources.resourceStream = GameResources.textData.getClass().getResourceAsStream("/" + MainCanvas.languageCodes[MainCanvas.languageIndex] + ".lng");
                        GameResources.langReader = new InputStreamReader(GameResources.resourceStream);
                        GameResources.langStream = new DataInputStream(GameResources.resourceStream);
                    }
                    catch (Exception ex) {
                        GameResources.resourceStream = GameResources.textData.getClass().getResourceAsStream("/en.lng");
                        GameResources.langReader = new InputStreamReader(GameResources.resourceStream);
                        GameResources.langStream = new DataInputStream(GameResources.resourceStream);
                    }
                    System.gc();
                    // Jumps to 25, the first string-reading stage.
                    GameResources.loadStep = 25;
                    break;
                }
                case 25: {
                    // Keeps the splash up until splashDuration ms have passed since
                    // splashStartTime. loadStep stays 25, so this step runs again on a later call;
                    // the hold comes before the reads, so each string is read only once.
                    if (System.currentTimeMillis() - MainCanvas.splashStartTime < MainCanvas.splashDuration) {
                        GameResources.loading = false;
                        return false;
                    }
                    // Strings are read strictly in file order. The file must hold them in exactly
                    // the order of the readUTF calls here and in steps 51 and 75, or every later
                    // string lands in the wrong field. pages gets six groups of 6, 3, 1, 5, 3 and
                    // 4 wrapped strings (22 reads), and pages[0][0] is a one-line entry holding an
                    // empty string that is not read from the file.
                    TextData.pages = new String[][][] { { { "" }, wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()) }, { wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()) }, { wrapTextDefault(GameResources.langStream.readUTF()) }, { wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()) }, { wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()) }, { wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()) } };
                    // Then 2 titles, 13 labels, 4 wrapped blocks and 5 menu strings follow, for 46
                    // reads in this step.
                    TextData.titles = new String[] { GameResources.langStream.readUTF(), GameResources.langStream.readUTF() };
                    GameResources.labels = new String[] { GameResources.langStream.readUTF(), GameResources.langStream.readUTF(), GameResources.langStream.readUTF(), GameResources.langStream.readUTF(), GameResources.langStream.readUTF(), GameResources.langStream.readUTF(), GameResources.langStream.readUTF(), GameResources.langStream.readUTF(), GameResources.langStream.readUTF(), GameResources.langStream.readUTF(), GameResources.langStream.readUTF(), GameResources.langStream.readUTF(), GameResources.langStream.readUTF() };
                    TextData.introLines = wrapTextDefault(GameResources.langStream.readUTF());
                    TextData.helpLines = wrapTextDefault(GameResources.langStream.readUTF());
                    TextData.creditLines = wrapTextDefault(GameResources.langStream.readUTF());
                    // The midlet's version is appended before wrapping, so it is wrapped together
                    // with the text that comes before it.
                    TextData.versionLines = wrapTextDefault(GameResources.langStream.readUTF() + SpaceHulkMidlet.version);
                    MenuScreen.titleText = GameResources.langStream.readUTF();
                    MenuScreen.subtitleText = GameResources.langStream.readUTF();
                    MenuScreen.promptText = GameResources.langStream.readUTF();
                    MenuScreen.confirmText = GameResources.langStream.readUTF();
                    MenuScreen.cancelText = GameResources.langStream.readUTF();
                    // Once this step's strings are in, MainCanvas.state becomes 2 and music
                    // starts.
                    MainCanvas.state = 2;
                    startBgm();
                    System.gc();
                    GameResources.loadStep = 51;
                    break;
                }
                case 51: {
                    // Fifteen strings wrapped either to half the screen, 132 >> 1 = 66 px, or to
                    // 66 + 12 = 78 px; each width stays with its position in the file order.
                    MenuScreen.narrowTexts = new String[][] { wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth >> 1), wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth >> 1), wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth >> 1), wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth >> 1), wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth >> 1), wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth >> 1), wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth >> 1), wrapTextToWidth(GameResources.langStream.readUTF(), (GameResources.screenWidth >> 1) + 12), wrapTextToWidth(GameResources.langStream.readUTF(), (GameResources.screenWidth >> 1) + 12), wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth >> 1), wrapTextToWidth(GameResources.langStream.readUTF(), (GameResources.screenWidth >> 1) + 12), wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth >> 1), wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth >> 1), wrapTextToWidth(GameResources.langStream.readUTF(), (GameResources.screenWidth >> 1) + 12), wrapTextToWidth(GameResources.langStream.readUTF(), (GameResources.screenWidth >> 1) + 12) };
                    GameResources.loadStep = 75;
                    break;
                }
                case 75: {
                    // This step reads 46 more strings: 8 wrapped menu texts, 2 choice labels, 3 +
                    // 6 option labels, 8 blocks wrapped to 132 - 8 = 124 px, 3 + 6 briefings, 2 +
                    // 6 debriefings, a footer and a closing line.
                    MenuScreen.menuTexts = new String[][] { wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()), wrapTextDefault(GameResources.langStream.readUTF()) };
                    MenuScreen.choiceLabels = new String[] { GameResources.langStream.readUTF(), GameResources.langStream.readUTF() };
                    MenuScreen.optionLabels = new String[][] { { GameResources.langStream.readUTF(), GameResources.langStream.readUTF(), GameResources.langStream.readUTF() }, { GameResources.langStream.readUTF(), GameResources.langStream.readUTF(), GameResources.langStream.readUTF(), GameResources.langStream.readUTF(), GameResources.langStream.readUTF(), GameResources.langStream.readUTF() } };
                    MenuScreen.helpText = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.controlsText = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.rulesText = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.hintText = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.winText = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.loseText = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.aboutText = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.exitText = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    System.gc();
                    // The second group starts as an empty array and is replaced just below by a
                    // six-entry array, filled one read at a time.
                    MenuScreen.briefings = new String[][][] { { wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8), wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8), wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8) }, new String[0][] };
                    MenuScreen.briefings[1] = new String[6][];
                    MenuScreen.briefings[1][0] = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.briefings[1][1] = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.briefings[1][2] = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.briefings[1][3] = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.briefings[1][4] = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.briefings[1][5] = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.debriefings = new String[][][] { { wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8), wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8) }, new String[0][] };
                    MenuScreen.debriefings[1] = new String[6][];
                    MenuScreen.debriefings[1][0] = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.debriefings[1][1] = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.debriefings[1][2] = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.debriefings[1][3] = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.debriefings[1][4] = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.debriefings[1][5] = wrapTextToWidth(GameResources.langStream.readUTF(), GameResources.screenWidth - 8);
                    MenuScreen.footerText = GameResources.langStream.readUTF();
                    MenuScreen.closingText = GameResources.langStream.readUTF();
                    // Every string is read, so the language file is closed and let go.
                    GameResources.langStream.close();
                    GameResources.langStream = null;
                    GameResources.langReader = null;
                    // MainCanvas's loading fields are set to null, so what they held can be
                    // collected.
                    MainCanvas.loadingLogo = null;
                    MainCanvas.loadingBackdrop = null;
                    MainCanvas.loadingOverlay = null;
                    System.gc();
                    GameResources.loadStep = 101;
                    break;
                }
            }
        }
        catch (Exception ex2) {
            GameResources.loadFailed = true;
        }
        GameResources.loading = false;
        // A value past 100 means step 75 has finished: the menu is initialised, state becomes 3
        // and true is returned. Any later call matches no case and comes straight here, doing this
        // again.
        if (GameResources.loadStep > 100) {
            MenuScreen.init();
            MainCanvas.state = 3;
            return true;
        }
        return false;
    }

    /**
     * Wraps to innerWidth (108 px at the default width) using TextData.font.
     */
    public static String[] wrapTextDefault(final String s) {
        wrapLines(s, GameResources.innerWidth, TextData.font);
        return GameResources.wrappedLines;
    }

    /**
     * Same as wrapTextDefault but with a width the caller chooses. The returned array is the one
     * wrapLines has just stored in wrappedLines.
     */
    public static String[] wrapTextToWidth(final String s, final int width) {
        wrapLines(s, width, TextData.font);
        return GameResources.wrappedLines;
    }

    /**
     * Draws each line one row lower than the last, with rows font height + 2 apart. The font's
     * height is read here before the single-line version applies its null fallback, so font must
     * not be null in this version.
     */
    public static void drawOutlinedString(final Graphics graphics, final String[] lines, final Font font, final int x, int y, final int anchor, final int textColor, final int outlineColor) {
        for (int i = 0; i < lines.length; ++i) {
            drawOutlinedString(graphics, lines[i], font, x, y + i * (font.getHeight() + 2), anchor, textColor, outlineColor);
        }
    }

    /**
     * Draws the string eight times in outlineColor, shifted one pixel toward each neighbour in
     * outlineOffsets, and then once in textColor on top, which gives a one-pixel outline. A null
     * font falls back to TextData.font. The Graphics keeps this font and textColor afterwards.
     */
    public static void drawOutlinedString(final Graphics graphics, final String s, Font font, final int x, final int y, final int anchor, final int textColor, final int outlineColor) {
        if (font == null) {
            font = TextData.font;
        }
        graphics.setFont(font);
        graphics.setColor(outlineColor);
        // offsetIndex is a shared static counter, reset at the start of every call.
        GameResources.offsetIndex = 0;
        while (GameResources.offsetIndex < GameResources.outlineOffsets.length) {
            graphics.drawString(s, x + GameResources.outlineOffsets[GameResources.offsetIndex][0], y + GameResources.outlineOffsets[GameResources.offsetIndex][1], anchor);
            ++GameResources.offsetIndex;
        }
        graphics.setColor(textColor);
        graphics.drawString(s, x, y, anchor);
    }

    /**
     * Stores the band, recomputes its midpoint, then draws or resets the list at once. Example:
     * bounds 40 and 152 give listCenterY 96.
     */
    public static void setListBounds(final Graphics graphics, final boolean resetScroll, final int listTop, final int listBottom) {
        GameResources.listTop = listTop;
        GameResources.listBottom = listBottom;
        GameResources.listCenterY = GameResources.listTop + (GameResources.listBottom - GameResources.listTop >> 1);
        drawList(graphics, resetScroll);
    }

    /**
     * With resetScroll set, it only moves the first row back to listTop and draws nothing.
     * Otherwise it applies any pending scroll request, clamps the scroll, and draws the visible
     * rows of wrappedLines and the scroll arrows.
     */
    public static void drawList(final Graphics graphics, final boolean resetScroll) {
        if (!resetScroll) {
            graphics.setFont(TextData.font);
            try {
                // Rows are font height + 2 apart. Example: a font height of 12 gives 14 px rows,
                // and the default band, 112 px tall, holds 112 / 14 = 8 rows.
                GameResources.visibleItemCount = (GameResources.listBottom - GameResources.listTop) / (TextData.font.getHeight() + 2);
                if (GameResources.wrappedLines.length > GameResources.visibleItemCount) {
                    // A scroll-up request moves the text down one row (listScrollY grows), and a
                    // scroll-down request moves it up one row. Each request flag is cleared once
                    // it is used.
                    if (GameResources.scrollUpRequested) {
                        GameResources.scrollUpRequested = false;
                        GameResources.listScrollY += TextData.font.getHeight() + 2;
                    }
                    if (GameResources.scrollDownRequested) {
                        GameResources.scrollDownRequested = false;
                        GameResources.listScrollY -= TextData.font.getHeight() + 2;
                    }
                    GameResources.canScrollUp = true;
                    GameResources.canScrollDown = true;
                    // Clamps listScrollY between listTop, where the first line is at the top, and
                    // listTop minus the height of the rows that do not fit. Example: 10 lines, 8
                    // visible and 14 px rows give a lowest value of 40 - 14 * 2 = 12.
                    if (GameResources.listScrollY >= GameResources.listTop) {
                        GameResources.listScrollY = GameResources.listTop;
                        GameResources.canScrollUp = false;
                    }
                    else if (GameResources.listScrollY <= GameResources.listTop - (TextData.font.getHeight() + 2) * (GameResources.wrappedLines.length - GameResources.visibleItemCount)) {
                        GameResources.listScrollY = GameResources.listTop - (TextData.font.getHeight() + 2) * (GameResources.wrappedLines.length - GameResources.visibleItemCount);
                        GameResources.canScrollDown = false;
                    }
                    else if (GameResources.listScrollY >= GameResources.listTop && GameResources.listScrollY <= GameResources.listTop - (TextData.font.getHeight() + 2) * (GameResources.wrappedLines.length - GameResources.visibleItemCount)) {
                        GameResources.canScrollUp = false;
                        GameResources.canScrollDown = false;
                    }
                }
                else {
                    GameResources.canScrollUp = false;
                    GameResources.canScrollDown = false;
                }
                GameResources.listDrawY = GameResources.listScrollY;
                // With listNeedsRedraw set, an unchanged scroll returns at once without drawing
                // and clears listSkipDraw. A changed scroll is recorded, and the whole screen is
                // filled with whatever colour the Graphics holds on entry before the rows are
                // drawn.
                if (GameResources.listNeedsRedraw) {
                    GameResources.listNeedsRedraw = false;
                    if (GameResources.listScrollY == GameResources.listLastScrollY) {
                        GameResources.listSkipDraw = false;
                        return;
                    }
                    GameResources.listLastScrollY = GameResources.listScrollY;
                    graphics.fillRect(0, 0, GameResources.screenWidth, GameResources.screenHeight);
                }
                // Clips to the band, so rows partly outside it are cut off.
                graphics.setClip(0, GameResources.listTop, GameResources.screenWidth, GameResources.listBottom - GameResources.listTop);
                for (int i = 0; i < GameResources.wrappedLines.length; ++i) {
                    // Only rows from 20 px above listTop down to listBottom are drawn, and the
                    // clip trims them to the list band.
                    if (GameResources.listDrawY > GameResources.listTop - 20 && GameResources.listDrawY < GameResources.listBottom) {
                        graphics.setColor(0xCCCCDD);
                        // Each row is centred at x = 66 for the default width and anchored at its
                        // top on listDrawY.
                        graphics.drawString(GameResources.wrappedLines[i], GameResources.screenWidth >> 1, GameResources.listDrawY, Graphics.HCENTER | Graphics.TOP);
                    }
                    GameResources.listDrawY += TextData.font.getHeight() + 2;
                    if (GameResources.listDrawY > GameResources.listBottom) {
                        break;
                    }
                }
                // The full-screen clip is restored before the arrows, which are drawn in the
                // bottom 10 px of the screen.
                graphics.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
                graphics.setColor(0xCCCC00);
                // Down arrow: a V with its tip on the bottom pixel row, left of centre (x 57 to 66
                // at the default width). Up arrow: an inverted V right of centre (x 66 to 75).
                if (GameResources.canScrollDown) {
                    graphics.drawLine((GameResources.screenWidth >> 1) - 9, GameResources.screenHeight - 10, (GameResources.screenWidth >> 1) - 5, GameResources.screenHeight - 1);
                    graphics.drawLine((GameResources.screenWidth >> 1) - 5, GameResources.screenHeight - 1, GameResources.screenWidth >> 1, GameResources.screenHeight - 10);
                }
                if (GameResources.canScrollUp) {
                    graphics.drawLine(GameResources.screenWidth >> 1, GameResources.screenHeight - 1, (GameResources.screenWidth >> 1) + 5, GameResources.screenHeight - 10);
                    graphics.drawLine((GameResources.screenWidth >> 1) + 5, GameResources.screenHeight - 10, (GameResources.screenWidth >> 1) + 9, GameResources.screenHeight - 1);
                }
            }
            catch (Exception ex) {}
            graphics.setClip(0, 0, GameResources.screenWidth, GameResources.screenHeight);
        }
        else {
            GameResources.listScrollY = GameResources.listTop;
            // Setting -10 means the next drawList with listNeedsRedraw set sees a changed scroll
            // and repaints, unless listTop is itself -10.
            GameResources.listLastScrollY = -10;
        }
    }

    // Splits text into lines no wider than maxWidth; '^' forces a break.
    // In lineBreaks, -1 ends the list and -5 marks a word cut with a hyphen.
    public static void wrapLines(final String s, final int maxWidth, final Font font) {
        // Works in two passes. The first walks s once, recording start and end index pairs in
        // lineBreaks and counting lines; the second cuts and trims those substrings into a new
        // wrappedLines array. Any exception gives the single line "ERROR", including an empty or
        // null s, where the first substring(0, 1) fails, and more breaks than lineBreaks' 400
        // entries can hold.
        try {
            GameResources.scanIndex = 0;
            GameResources.lastSpaceIndex = 0;
            GameResources.lineStart = 0;
            GameResources.wrapDone = false;
            GameResources.lineCount = 0;
            GameResources.breakCount = 0;
            while (!GameResources.wrapDone) {
                // A space becomes the preferred break point, so a later width overflow cuts the
                // line there. It advances scanIndex, and as the last character it ends the text.
                if (s.substring(GameResources.scanIndex, GameResources.scanIndex + 1).equals(" ")) {
                    GameResources.lastSpaceIndex = GameResources.scanIndex;
                    if (GameResources.scanIndex + 1 < s.length()) {
                        ++GameResources.scanIndex;
                    }
                    else {
                        GameResources.lineBreakNeeded = true;
                        GameResources.wrapDone = true;
                    }
                }
                else if (s.substring(GameResources.scanIndex, GameResources.scanIndex + 1).equals("^")) {
                    GameResources.lastSpaceIndex = GameResources.scanIndex;
                    GameResources.forceBreak = true;
                }
                else if (font.stringWidth(s.substring(GameResources.lineStart, GameResources.scanIndex)) < maxWidth) {
                    if (GameResources.scanIndex + 1 < s.length()) {
                        ++GameResources.scanIndex;
                    }
                    else {
                        GameResources.lineBreakNeeded = true;
                        GameResources.wrapDone = true;
                    }
                }
                else {
                    // The line is full. scanIndex stays where it is, so this character is tested
                    // again against the next line.
                    GameResources.lineBreakNeeded = true;
                }
                // Each break records the current line's start and counts one line, then closes the
                // pair according to why it broke.
                if (GameResources.lineBreakNeeded || GameResources.forceBreak) {
                    GameResources.lineBreaks[GameResources.breakCount++] = GameResources.lineStart;
                    ++GameResources.lineCount;
                    // A caret ends the pair at its own index, so the caret is left out of both
                    // lines, and the next line starts just after it.
                    if (GameResources.forceBreak) {
                        GameResources.lineBreaks[GameResources.breakCount++] = GameResources.scanIndex;
                        if (GameResources.scanIndex + 1 < s.length()) {
                            ++GameResources.scanIndex;
                        }
                        else {
                            // A caret as the last character ends the text.
                            GameResources.lineBreaks[GameResources.breakCount++] = -1;
                            GameResources.wrapDone = true;
                        }
                        GameResources.forceBreak = false;
                        GameResources.lineStart = GameResources.scanIndex;
                    }
                    else if (GameResources.wrapDone) {
                        GameResources.lineBreaks[GameResources.breakCount++] = GameResources.scanIndex + 1;
                        GameResources.lineBreaks[GameResources.breakCount++] = -1;
                    }
                    else if (GameResources.lastSpaceIndex <= GameResources.lineStart) {
                        GameResources.lineBreaks[GameResources.breakCount++] = GameResources.scanIndex;
                        GameResources.lineBreaks[GameResources.breakCount++] = -5;
                        GameResources.lineStart = GameResources.scanIndex;
                    }
                    else {
                        GameResources.lineBreaks[GameResources.breakCount++] = GameResources.lastSpaceIndex;
                        GameResources.lineStart = GameResources.lastSpaceIndex;
                    }
                    GameResources.lineBreakNeeded = false;
                }
            }
            // lineCount equals the number of pairs recorded, so the array has exactly one slot per
            // line.
            GameResources.wrappedLines = new String[GameResources.lineCount];
            GameResources.lineCount = 0;
            GameResources.breakCount = 0;
            GameResources.wrapDone = false;
            // Example: "hi^yo" records 0,2 then 3,5 then -1, which gives the lines "hi" and "yo".
            while (GameResources.lineBreaks[GameResources.breakCount] != -1) {
                // -5 is only written right after a pair, so lineCount - 1 is the line just built.
                if (GameResources.lineBreaks[GameResources.breakCount] == -5) {
                    GameResources.wrappedLines[GameResources.lineCount - 1] += "-";
                    ++GameResources.breakCount;
                }
                else {
                    // trim() removes the leading space that a break at a space leaves at the start
                    // of the following line.
                    GameResources.wrappedLines[GameResources.lineCount++] = s.substring(GameResources.lineBreaks[GameResources.breakCount], GameResources.lineBreaks[GameResources.breakCount + 1]).trim();
                    GameResources.breakCount += 2;
                }
            }
        }
        catch (Exception ex) {
            GameResources.wrappedLines = new String[] { "ERROR" };
        }
    }

    /**
     * Draws labels at the bottom corners, and leftHanded swaps which side each one goes to. -1
     * skips a label, and any other index must fall within the 13 entries read into labels.
     */
    public static void drawLabels(final Graphics graphics, final int primaryLabel, final int secondaryLabel) {
        // Right-handed: the primary label goes bottom left and the secondary bottom right, and
        // left-handed mirrors this. Both are drawn in smallFont, 2 px in from the edges, light
        // blue text with a dark blue outline.
        if (GameResources.leftHanded) {
            if (secondaryLabel != -1) {
                drawOutlinedString(graphics, GameResources.labels[secondaryLabel], GameResources.smallFont, 2, GameResources.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM, 0x9999FF, 0x000044);
            }
            if (primaryLabel != -1) {
                drawOutlinedString(graphics, GameResources.labels[primaryLabel], GameResources.smallFont, GameResources.screenWidth - 2, GameResources.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM, 0x9999FF, 0x000044);
            }
        }
        else {
            if (secondaryLabel != -1) {
                drawOutlinedString(graphics, GameResources.labels[secondaryLabel], GameResources.smallFont, GameResources.screenWidth - 2, GameResources.screenHeight - 2, Graphics.RIGHT | Graphics.BOTTOM, 0x9999FF, 0x000044);
            }
            if (primaryLabel != -1) {
                drawOutlinedString(graphics, GameResources.labels[primaryLabel], GameResources.smallFont, 2, GameResources.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM, 0x9999FF, 0x000044);
            }
        }
    }

    /**
     * Reports a fire press once: returns true and clears the flag, so later calls return false
     * until the flag is set again.
     */
    public static boolean consumeFireButton() {
        if (GameResources.fireButtonPressed) {
            GameResources.fireButtonPressed = false;
            return true;
        }
        return false;
    }

    /**
     * The same one-shot read for the alt button.
     */
    public static boolean consumeAltButton() {
        if (GameResources.altButtonPressed) {
            GameResources.altButtonPressed = false;
            return true;
        }
        return false;
    }

    /**
     * Reads the alt button normally and the fire button when leftHanded is set. Only that button's
     * flag is cleared; the other one is left as it is.
     */
    public static boolean consumeLeftAction() {
        if (GameResources.leftHanded) {
            if (GameResources.fireButtonPressed) {
                GameResources.fireButtonPressed = false;
                return true;
            }
        }
        else if (GameResources.altButtonPressed) {
            GameResources.altButtonPressed = false;
            return true;
        }
        return false;
    }

    /**
     * Mirror of consumeLeftAction: reads fire normally and alt when leftHanded is set.
     */
    public static boolean consumeRightAction() {
        if (GameResources.leftHanded) {
            if (GameResources.altButtonPressed) {
                GameResources.altButtonPressed = false;
                return true;
            }
        }
        else if (GameResources.fireButtonPressed) {
            GameResources.fireButtonPressed = false;
            return true;
        }
        return false;
    }
}
