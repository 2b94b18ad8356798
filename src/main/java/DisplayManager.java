import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Shows screens and goes back to the one shown before.
 */
public final class DisplayManager {

    private static DisplayManager instance;
    private final Display display;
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
     * Shows d and remembers the screen it covers; an alert on screen is not remembered.
     */
    public final void show(final Displayable d) {
        if (!(this.display.getCurrent() instanceof Alert)) {
            this.previous = this.display.getCurrent();
        }
        this.display.setCurrent(d);
    }

    public final void back() {
        this.display.setCurrent(this.previous);
    }
}
