/**
 * A row of a Playlist: an entry with a url, or a heading or group row without one.
 */
public final class Track {

    private final String name;
    final String url;
    boolean ready;

    Track(final String name, final String url) {
        this.name = name;
        this.url = url;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isPlayable() {
        return this.url != null;
    }

    /**
     * True once the file is on the phone.
     */
    public final boolean isReady() {
        return this.ready;
    }
}
