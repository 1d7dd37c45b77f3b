/*
 * Handles the MIDlet lifecycle. The first startApp stores the version, locale and language
 * override in static fields, then shows a full-screen MainCanvas and starts it; later calls clear
 * the paused flag and restart the music.
 */
package com.melnobex.SpaceHulk;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameResources;
import unnamed.MainCanvas;

public class SpaceHulkMidlet extends MIDlet {

   public static String languageOverride;
   public static String locale;
   public static String version;
   public static SpaceHulkMidlet instance;
   public static Display display;
   public static MainCanvas gameCanvas;
   public static boolean paused;


	public void startApp() {
      // instance marks the first start, because startApp runs again after each pause.
      if(instance == null) {
           version = this.getAppProperty("MIDlet-Version");
        if(version == null) {
           // The fallback keeps version non-null when the descriptor lacks the property.
           version = "V?.??";
        }

        locale = System.getProperty("microedition.locale");
        languageOverride = this.getAppProperty("language_override");
        instance = this;
        gameCanvas = new MainCanvas();
        display = Display.getDisplay(this);
        display.setCurrent(gameCanvas);
        gameCanvas.setFullScreenMode(true);
        gameCanvas.start();
      } else {
        // resumed after pauseApp; the music comes back only if loading had started it
        paused = false;
        if(GameResources.bgmPlayer != null) {
           GameResources.startBgm();
        }
      }
	}

   public void pauseApp() {
      paused = true;
      GameResources.stopBgm();
   }

	public void destroyApp(boolean unconditional) {
		GameResources.stopBgm();
	}
   
	public void quit() {
		// destroyApp is called directly because notifyDestroyed does not call it, so the music is
		// stopped before the exit.
		destroyApp(true);
		notifyDestroyed();
	}
}
