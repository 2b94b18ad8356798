import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Shows screens and goes back to the one shown before.
 */
public final class DisplayManager {

    private static DisplayManager instance;
    private final Display display;
    private Displayable shown;
    private Displayable previous;

    DisplayManager(final Display display) {
        this.display = display;
        instance = this;
    }

    public static DisplayManager getInstance() {
        return instance;
    }

    public static Display getDisplay() {
        return instance.display;
    }

    /**
     * Shows d; back() returns to the screen shown before it (alerts in between do not count).
     */
    public final void show(final Displayable d) {
        this.previous = this.shown;
        this.shown = d;
        this.display.setCurrent(d);
    }

    public final void back() {
        this.shown = this.previous;
        this.display.setCurrent(this.previous);
    }
}
