import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Shared application state: the main screen's loading animation, messages, and the player's
 * queue with its screen.
 */
public final class AppManager implements CommandListener {

    private static AppManager instance;
    final ScreenHost screen;
    private final PlayerControl playerControl = new PlayerControl();
    // The player's queue of PlaylistItems and the index of the current one (-1: none).
    final Vector queue = new Vector();
    int current = -1;

    AppManager(final ScreenHost screen) {
        this.screen = screen;
        instance = this;
    }

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * Runs or stops the main screen's loading animation.
     */
    public final void setLoading(final boolean loading, final boolean repaint) {
        final FrameAnimation animation = this.screen.loading;
        if (loading) {
            animation.attach(this.screen);
            animation.loadFromModel();
        } else if (animation.getDriver() != null) {
            animation.stopAnimation();
        }
        if (repaint) {
            this.screen.repaint();
        }
    }

    public final void showMessage(final String message) {
        DisplayManager.getDisplay().setCurrent(new Alert(null, message, null, AlertType.INFO), this.screen);
    }

    /**
     * The queue's current item; with none, an item with an empty path.
     */
    public final PlaylistItem getCurrentItem() {
        return this.current < 0 ? new PlaylistItem("") : (PlaylistItem) this.queue.elementAt(this.current);
    }

    public final void stopPlayer() {
        this.playerControl.setPlaying(false);
    }

    public final PlayerControl getPlayerControl() {
        return this.playerControl;
    }

    /**
     * Config.pendingScreen shows the player screen, a list of the queued files; any other id the
     * main screen.
     */
    public final void showScreen(final int id) {
        if (id != Config.pendingScreen) {
            DisplayManager.getInstance().show(this.screen);
            return;
        }
        final List list = new List(StringTable.strings[308], List.IMPLICIT);
        for (int i = 0; i < this.queue.size(); i++) {
            final String path = ((PlaylistItem) this.queue.elementAt(i)).paths[0];
            list.append(path.substring(path.lastIndexOf('/') + 1), null);
        }
        list.addCommand(new Command(StringTable.strings[3], Command.BACK, 1));
        list.setCommandListener(this);
        DisplayManager.getInstance().show(list);
    }

    public final void commandAction(final Command command, final Displayable d) {
        this.showScreen(Config.resultScreen);
    }
}
