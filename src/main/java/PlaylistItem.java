/**
 * A file for the player.
 */
public final class PlaylistItem {

    public String[] paths;

    PlaylistItem(final String path) {
        this.paths = new String[]{path};
    }
}
