/**
 * A sprite that takes state, slot and the screen's key presses.
 */
public interface Drawable {

    void setState(int state);

    void setSlot(int slot);

    void handleEvent(Event event);
}
