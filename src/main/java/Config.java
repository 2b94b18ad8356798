import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.midlet.MIDlet;

/**
 * Settings. App-Dir and Gateway come from the JAD; the rest start at their defaults.
 */
public final class Config {

    // Route index for HttpConnector: 0 or below is auto.
    public static int hostIndex = 0;
    public static String tjVersion;
    public static String appDir = "file:///c/player/";
    // Host and port of the WAP gateway (route ±2).
    public static String gateway = "10.0.0.172:80";
    public static int[] settings = new int[20];
    public static int resultScreen = 0;
    public static int pendingScreen = 1;

    private Config() {
    }

    /**
     * Reads the JAD settings and makes the app folder with its data/ and music/ folders.
     */
    static void load(final MIDlet midlet) throws IOException {
        if (midlet.getAppProperty("App-Dir") != null) {
            appDir = midlet.getAppProperty("App-Dir");
        }
        if (midlet.getAppProperty("Gateway") != null) {
            gateway = midlet.getAppProperty("Gateway");
        }
        final String[] folders = {"", "data/", "music/"};
        for (int i = 0; i < folders.length; i++) {
            final FileConnection fc = (FileConnection) Connector.open(appDir + folders[i]);
            if (!fc.exists()) {
                fc.mkdir();
            }
            fc.close();
        }
    }
}
