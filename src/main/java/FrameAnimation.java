/*
 * Plays a horizontal strip of equal-width frames cut from one image, either the whole image or a
 * FrameSet region of it. loadFromModel reads the start frame, frame count, speed and looping from
 * an AnimationData and registers with the sprite's AnimationDriver. The driver calls advanceFrame,
 * and paint draws the slice for the current frame. setModel must come before loadFromModel, and a
 * driver must be attached before starting or stopping.
 */
import javax.microedition.lcdui.Image;

public final class FrameAnimation extends BaseSprite implements Updatable {

    private int frame;
    private int frameCount;
    private int frameWidth;
    private int frameHeight;
    private int frameDelay;
    private boolean loop;
    private long lastTime;
    private Image image;
    private FrameSet source;
    private AnimationData model;

    public FrameAnimation() {
        this.loop = true;
    }

    public FrameAnimation(final String name) {
        this.loop = true;
        this.setName(name);
    }

    public final AnimationData getModel() {
        return this.model;
    }

    public final void loadFromModel() {
        final AnimationData model = this.model;
        if (model.frameInfo != null) {
            this.frame = model.frameInfo[0];
            this.frameCount = model.frameInfo[1];
            this.loop = model.loopFlags[0];
            // The third entry is frames per second: 20 gives 1000 / 20 = 50 ms per frame, and zero
            // or a negative value falls back to 30 ms.
            final int fps = model.frameInfo[2];
            if (fps > 0) {
                this.frameDelay = 1000 / fps;
            } else {
                this.frameDelay = 30;
            }
        }
        if (model.sources != null && model.sources[0] != null && (this.image = model.sources[0].getImage()) != null) {
            this.source = model.sources[0].getFrameSet();
            if (this.source == null) {
                this.frameWidth = this.image.getWidth();
                this.frameHeight = this.image.getHeight();
            } else {
                this.frameWidth = this.source.width();
                this.frameHeight = this.source.height();
            }
            // The strip width is split evenly: a 128-pixel strip with 4 frames gives 32-pixel
            // frames.
            this.frameWidth /= this.frameCount;
        }
        this.startAnimation();
    }

    public final void clearImage() {
        this.setImage(null);
    }

    protected final void paint(final PaintContext context) {
        super.renderBase(context);
        if (this.image != null && this.frame < this.frameCount) {
            int offsetX = 0;
            int offsetY = 0;
            if (this.source != null) {
                offsetX = this.source.offsetX();
                offsetY = this.source.offsetY();
            }
            // The source x moves one frame width per frame, so frame 2 of 32-pixel frames starts
            // 64 pixels past the offset; y stays at the offset.
            context.drawImage(this.image, offsetX + this.frameWidth * this.frame, offsetY, this.frameWidth, this.frameHeight, 0, 0, 0, 0);
        }
    }

    public final void setModel(final AnimationData model) {
        this.model = model;
    }

    public final void startAnimation() {
        final AnimationDriver driver = this.getDriver();
        if (driver == null) {
            throw new IllegalArgumentException("This method cannot be called before the Text is fully initialized");
        }
        this.lastTime = System.currentTimeMillis();
        driver.register(this);
    }

    public final void stopAnimation() {
        final AnimationDriver driver = this.getDriver();
        if (driver == null) {
            throw new IllegalArgumentException("This method cannot be called before the Text is fully initialized");
        }
        this.lastTime = System.currentTimeMillis();
        driver.unregister(this);
        // Resetting to 0 makes a later start play from the first frame rather than the one last
        // shown.
        this.frame = 0;
    }

    public final boolean advanceFrame() {
        boolean changed = false;
        // A frame advances only when more than frameDelay ms have passed since the last change, so
        // with a 50 ms delay a call 40 ms later returns false.
        if (this.isActive() && this.lastTime + this.frameDelay < System.currentTimeMillis()) {
            this.lastTime = System.currentTimeMillis();
            ++this.frame;
            if (this.frame < this.frameCount) {
                changed = true;
            } else if (this.loop) {
                // With 4 frames, stepping past frame 3 gives 4 % 4 = 0.
                this.frame %= this.frameCount;
                changed = true;
            } else {
                // A non-looping animation stays at frame == frameCount after its last frame, so
                // paint draws nothing until the frame is reset.
                final AnimationDriver driver;
                if ((driver = this.getDriver()) != null) {
                    driver.unregister(this);
                }
            }
        }
        return changed;
    }

    public final void enableLoop(final boolean loop) {
        this.loop = loop;
    }
}
