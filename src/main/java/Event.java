/**
 * A key press that a screen hands to its Drawable sprites.
 */
public final class Event {

    public final int keyCode;

    Event(final int keyCode) {
        this.keyCode = keyCode;
    }
}
