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
                this.player = Manager.createPlayer(AppManager.getInstance().getCurrentItem().paths[0]);
                this.player.start();
            }
        } catch (Exception e) {
            Logger.log("PLAYER>" + e, true);
        }
    }
}
