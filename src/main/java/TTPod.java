import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: reads the settings, builds the main screen and its controller, and starts the
 * download of the recommendation list.
 */
public final class TTPod extends MIDlet {

    // The JAD's MIDlet-Version.
    public static String version;
    private static TTPod midlet;

    public static TTPod getMidlet() {
        return midlet;
    }

    /**
     * The query part that carries the application version.
     */
    public static String versionSuffix() {
        return "&ver=" + ByteUtils.encode(version);
    }

    protected final void startApp() {
        if (midlet == this) {
            return;
        }
        midlet = this;
        version = this.getAppProperty("MIDlet-Version");
        try {
            StringTable.load();
            Config.load(this);
            new DisplayManager(Display.getDisplay(this));
            final ScreenHost screen = new ScreenHost();
            new AppManager(screen);
            new PlaylistController(screen);
            DisplayManager.getInstance().show(screen);
        } catch (Exception e) {
            Logger.log("START>" + e, true);
        }
        new RecommDownloader().start();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(final boolean unconditional) {
    }
}
