import javax.microedition.io.Connector;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the current item of the player's queue through MMAPI.
 */
public final class PlayerControl {

    boolean playing;
    private Player player;

    /**
     * A host without sound answers with a MediaException, which is logged; the state changes
     * all the same.
     */
    public final void setPlaying(final boolean playing) {
        this.playing = playing;
        try {
            if (this.player != null) {
                this.player.close();
                this.player = null;
            }
            if (playing) {
                final String path = AppManager.getInstance().getCurrentItem().paths[0];
                final String type = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
                this.player = Manager.createPlayer(Connector.openInputStream(path), "audio/" + (type.equals("mp3") ? "mpeg" : type.equals("wav") ? "x-wav" : type.equals("mid") ? "midi" : type));
                this.player.start();
            }
        } catch (Exception e) {
            Logger.log("PLAYER>" + e, true);
        }
    }
}
