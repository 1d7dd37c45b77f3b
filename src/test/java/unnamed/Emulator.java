package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.microemu.app.Headless;

/**
 * Starts the packed MIDlet in MicroEmulator's Headless runner, as the README does, with the
 * built .jad and any extra jad lines a test adds.
 */
class Emulator {
    interface Condition {
        boolean holds();
    }

    static void start(final String... extraJadLines) throws Exception {
        final File jad = File.createTempFile("game", ".jad");
        jad.deleteOnExit();
        final Writer out = new OutputStreamWriter(new FileOutputStream(jad), "UTF-8");
        out.write(new String(Files.readAllBytes(Paths.get(System.getProperty("jad"))), "UTF-8"));
        for (final String line : extraJadLines) {
            out.write(line + "\n");
        }
        out.close();
        Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", jad.getPath(), "com.melnobex.SpaceHulk.SpaceHulkMidlet" });
    }

    /** Waits up to ten seconds for the condition; false if it never held. */
    static boolean waitFor(final Condition condition) throws InterruptedException {
        for (int i = 0; i < 200; ++i) {
            if (condition.holds()) {
                return true;
            }
            Thread.sleep(50L);
        }
        return condition.holds();
    }

    static void startToMenu(final String... extraJadLines) throws Exception {
        start(extraJadLines);
        if (!waitFor(() -> MainCanvas.state == 3)) {
            throw new AssertionError("loading did not reach the menu; loadStep " + GameResources.loadStep);
        }
    }

    /** The wrapped lines joined with single spaces. */
    static String join(final String[] lines) {
        final StringBuffer text = new StringBuffer(lines[0]);
        for (int i = 1; i < lines.length; ++i) {
            text.append(' ').append(lines[i]);
        }
        return text.toString();
    }
}
