import javax.microedition.lcdui.Image;

/**
 * A named picture on a screen. It is active while attached to the screen that drives it.
 */
public abstract class BaseSprite {

    private String name;
    private Image image;
    private AnimationDriver driver;

    public final void setName(final String name) {
        this.name = name;
    }

    public final void setImage(final Image image) {
        this.image = image;
    }

    public final AnimationDriver getDriver() {
        return this.driver;
    }

    public final void attach(final AnimationDriver driver) {
        this.driver = driver;
    }

    public final boolean isActive() {
        return this.driver != null;
    }

    /**
     * Draws the sprite's image at the context's origin.
     */
    protected final void renderBase(final PaintContext context) {
        if (this.image != null) {
            context.drawImage(this.image, 0, 0, this.image.getWidth(), this.image.getHeight(), 0, 0, 0, 0);
        }
    }

    protected void paint(final PaintContext context) {
        this.renderBase(context);
    }
}
