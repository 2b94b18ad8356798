import java.util.Vector;

/**
 * The rows of a list. Slot 0 is the heading row; entries start at 1.
 */
public abstract class Playlist {

    protected final Vector tracks = new Vector();
    protected int index;
    // 1: the current entry, 2: every entry.
    protected int mode;

    public final int getMode() {
        return this.mode;
    }

    public final int size() {
        return this.tracks.size();
    }

    public final Track getTrack(final int i) {
        return i >= 0 && i < this.tracks.size() ? (Track) this.tracks.elementAt(i) : null;
    }

    /**
     * The rows after the removed one move up a slot.
     */
    public final void removeTrack(final Track track) {
        this.tracks.removeElement(track);
    }

    public final Track getCurrentTrack() {
        return this.getTrack(this.index);
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(final int index) {
        this.index = index;
    }
}
