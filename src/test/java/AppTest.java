/*
 * Shared fixture for the UI tests: the first test class to run starts the HTTP file server on port
 * 18080 and the emulator, waits for the first recommendation download, then keeps the main screen
 * and its controller in static fields that later test classes reuse. The helpers poll for a
 * condition, read the current displayable or alert text, fire main-screen commands by label number
 * and seed the cached list file.
 */
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts the stand-in server (port 18080) and the MIDlet in MicroEmulator, once for all tests.
 */
public abstract class AppTest {

    static final File MUSIC = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/player/music");
    static final File CACHE = new File(MUSIC, "../data/Recomm.dat");
    static final File SAMPLE = new File("stubs/www/gg/client/list_1203.xml");
    static ScreenHost screen;
    static PlaylistController controller;

    @BeforeClass
    public static void start() throws Exception {
        // screen stays set once the first start finishes, so the @BeforeClass of each later test
        // class skips this block instead of binding port 18080 a second time, which would throw.
        if (screen == null) {
            RecommServer.start(new File("stubs/www"), 18080);
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "--propertiesjad", "src/test/resources/test.jad", "TTPod"});
            // Blocks until RecommDownloader.status is 2, which the tests treat as the end of the
            // start-up download.
            await(() -> RecommDownloader.status == 2);
            screen = AppManager.getInstance().screen;
            controller = screen.controller;
        }
    }

    @After
    public void showMainScreen() {
        // Making the main screen current after each test keeps a form, list or alert left open by
        // one test from affecting the next.
        DisplayManager.getDisplay().setCurrent(screen);
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 100 ms for at most 100 tries, about ten seconds. The assert after the loop
        // checks once more, so a condition that never holds fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    static Displayable current() {
        return DisplayManager.getDisplay().getCurrent();
    }

    static String alertText() {
        // Gives "" rather than null when no alert is shown, so callers can use equals or
        // startsWith directly.
        return current() instanceof Alert ? ((Alert) current()).getString() : "";
    }

    // Runs the main screen command with the label's index.
    static void command(int label) {
        // commands is indexed from label 300, so command(300) runs commands[0] and command(306)
        // runs commands[6].
        controller.commandAction(controller.commands[label - 300], screen);
    }

    static void writeCache(String xml) throws Exception {
        Files.write(CACHE.toPath(), xml.getBytes("UTF-8"));
    }

    static void recommend() throws Exception {
        // Replaces any cached list with the sample, then waits until the list shows 7 rows and no
        // task is running.
        Files.copy(SAMPLE.toPath(), CACHE.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        command(300);
        await(() -> controller.size() == 7 && PlaylistController.getTask(controller) == null);
    }
}
