/**
 * A job started from the main screen; the screen shows its message while it is set.
 */
public final class Task {

    private final String type;
    int progress;
    String[] message;

    public Task(final String type) {
        this.type = type;
    }

    public final String getType() {
        return this.type;
    }

    public final void setProgress(final int progress) {
        this.progress = progress;
    }

    public final void setMessage(final String message) {
        this.message = new String[]{message};
    }

    public final void setMessage(final String[] message) {
        this.message = message;
    }

    /**
     * One more step done.
     */
    public final void next() {
        ++this.progress;
    }
}
