import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;

/**
 * The list on the main screen and its commands: recommendations, downloads, the local music
 * folder, the player and the contact form. The tasks reach its state through the static accessors.
 */
public final class PlaylistController extends Playlist implements CommandListener, Runnable {

    // Labels: Recommend, Update, Download, Local, Add, Add all, Contact, Exit.
    private static final int[] LABELS = {300, 301, 302, 303, 304, 305, 306, 307};
    final Command[] commands = new Command[LABELS.length];
    private final ScreenHost host;
    private final Cache cache = new Cache();
    private Task task;
    private String baseUrl = "";
    private String localPath;
    private Track track;

    PlaylistController(final ScreenHost host) {
        this.host = host;
        host.controller = this;
        for (int i = 0; i < LABELS.length; i++) {
            this.commands[i] = new Command(StringTable.strings[LABELS[i]], i == 7 ? Command.EXIT : Command.SCREEN, i);
            host.addCommand(this.commands[i]);
        }
        host.setCommandListener(this);
        this.clear(StringTable.strings[309]);
    }

    public final void commandAction(final Command command, final Displayable d) {
        int k = 0;
        while (k < LABELS.length && this.commands[k] != command) {
            k++;
        }
        if (k == 0) {
            this.task = new Task("LD");
            new RecommLoadTask(this).start();
        } else if (k == 1) {
            this.task = new Task("DL");
            new DownloadRecommTask(this).start();
        } else if (k == 2 && this.getCurrentTrack().isPlayable()) {
            new Thread(this).start();
        } else if (k == 3) {
            this.openLocal();
        } else if (k == 4 || k == 5) {
            this.mode = k - 3;
            this.task = new Task("ADD");
            new PlaylistDownloadTask(this).start();
        } else if (k == 6) {
            DisplayManager.getInstance().show(new ContactForm());
        } else if (k == 7) {
            TTPod.getMidlet().notifyDestroyed();
        }
        this.host.repaint();
    }

    /**
     * Downloads the current entry into the music folder under an alert, then checks the file.
     */
    public final void run() {
        final String url = this.getCurrentTrack().url;
        final String name = url.substring(url.lastIndexOf('/') + 1);
        final int slash = url.indexOf('/', 7);
        this.localPath = Config.appDir + "music/" + name;
        final Alert alert = new Alert(null, StringTable.strings[311] + name, null, AlertType.INFO);
        try {
            alert.setIndicator(new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING));
        } catch (IllegalArgumentException e) {
            // MicroEmulator 2.0.4 refuses every Gauge as an indicator; the alert goes without.
        }
        alert.setTimeout(Alert.FOREVER);
        DisplayManager.getDisplay().setCurrent(alert, this.host);
        HttpConnection conn = null;
        FileConnection fc = null;
        try {
            fc = (FileConnection) Connector.open(this.localPath);
            if (fc.exists()) {
                fc.delete();
            }
            conn = HttpConnector.openConnection(url.substring(slash + 1), url.substring(7, slash), "GET");
            final InputStream in = conn.openInputStream();
            try {
                fc.create();
                final OutputStream out = fc.openOutputStream();
                final byte[] buffer = new byte[4096];
                try {
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.log("DOWNLOAD>" + e, true);
        }
        // A failed request or file step still closes the file and the connection.
        try {
            fc.close();
        } catch (Exception e) {
        }
        try {
            conn.close();
        } catch (Exception e) {
        }
        new ResultAlertTask(this, name).start();
    }

    /**
     * Lists the files of the music folder, every one ready.
     */
    private void openLocal() {
        final String folder = Config.appDir + "music/";
        try {
            final FileConnection fc = (FileConnection) Connector.open(folder);
            this.clear(StringTable.strings[310]);
            this.baseUrl = folder;
            for (final Enumeration e = fc.list(); e.hasMoreElements();) {
                final String name = (String) e.nextElement();
                this.add(new Track(name, folder + name)).ready = true;
            }
            fc.close();
        } catch (IOException e) {
            Logger.log("LOCAL>" + e, true);
        }
    }

    private void clear(final String heading) {
        this.tracks.removeAllElements();
        this.cache.items.removeAllElements();
        this.tracks.addElement(new Track(heading, null));
        this.index = 0;
    }

    // Appends an entry row and its empty cache slot.
    private Track add(final Track row) {
        this.tracks.addElement(row);
        this.cache.items.addElement(null);
        return row;
    }

    static Task getTask(final PlaylistController c) {
        return c.task;
    }

    static void setTask(final PlaylistController c, final Task task) {
        c.task = task;
    }

    static ScreenHost getHost(final PlaylistController c) {
        return c.host;
    }

    static String getBaseUrl(final PlaylistController c) {
        return c.baseUrl;
    }

    static Cache getCache(final PlaylistController c) {
        return c.cache;
    }

    static String getLocalPath(final PlaylistController c) {
        return c.localPath;
    }

    // The track handed to the player next: addFile makes its file the player's current one.
    static void setTrack(final PlaylistController c, final Track track) {
        c.track = track;
    }

    /**
     * Lists the groups of root and their entries under a heading. False when there is nothing.
     */
    static boolean applyRecomm(final PlaylistController c, final RecommItem root) {
        if (root == null || root.items == null || root.items.length == 0) {
            return false;
        }
        c.clear(StringTable.strings[309]);
        c.baseUrl = "";
        for (int i = 0; i < root.items.length; i++) {
            c.add(new Track(root.items[i].value, null));
            for (int j = 0; j < root.items[i].items.length; j++) {
                c.add(new Track(root.items[i].items[j].name, root.items[i].items[j].url));
            }
        }
        return true;
    }

    /**
     * An alert over the main screen; type 2 is an error.
     */
    static void showDialog(final PlaylistController c, final Image image, final String title, final String[] lines, final int type) {
        final StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            text.append(lines[i]).append('\n');
        }
        final Alert alert = new Alert(title, text.toString(), image, type == 2 ? AlertType.ERROR : AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        DisplayManager.getDisplay().setCurrent(alert, c.host);
    }

    /**
     * Queues item (or, when null, the file at path) in the player.
     */
    static boolean addFile(final PlaylistController c, final String path, final PlaylistItem item) {
        final AppManager manager = AppManager.getInstance();
        manager.queue.addElement(item != null ? item : new PlaylistItem(path));
        if (c.track != null || manager.current < 0) {
            manager.current = manager.queue.size() - 1;
        }
        c.track = null;
        return true;
    }

    /**
     * The downloaded file goes to the current entry's cache slot, and the entry is ready.
     */
    static void onDone(final PlaylistController c) {
        c.cache.items.setElementAt(new PlaylistItem(c.localPath), c.getIndex() - 1);
        c.getCurrentTrack().ready = true;
        c.host.repaint();
    }

    /**
     * The downloaded files of the entries, slot i for entry row i + 1; kept in step with the rows.
     */
    static final class Cache {

        final Vector items = new Vector();

        final PlaylistItem get(final int i) {
            return i >= 0 && i < this.items.size() ? (PlaylistItem) this.items.elementAt(i) : null;
        }

        final void remove(final int i) {
            this.items.removeElementAt(i);
        }
    }
}
