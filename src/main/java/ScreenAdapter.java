/*
 * A sprite that keeps an AnimationData model and paints only through BaseSprite. Unlike
 * FrameAnimation, its loadFromModel reads nothing from the model. Its state, slot, event and
 * command handlers are empty, so calls to them have no effect.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class ScreenAdapter extends BaseSprite implements Drawable, CommandListener, Updatable {

    private AnimationData model;

    public final AnimationData getModel() {
        return this.model;
    }

    public final void loadFromModel() {
    }

    public final void clearImage() {
        this.setImage(null);
    }

    public final void setModel(final AnimationData model) {
        this.model = model;
    }

    protected final void paint(final PaintContext context) {
        super.paint(context);
    }

    public final void setState(int state) {
    }

    public final void setSlot(int slot) {
    }

    public final void handleEvent(Event event) {
    }

    public final void commandAction(Command command, Displayable displayable) {
    }
}
