import javax.microedition.lcdui.Image;

/**
 * An image with the part of it that holds the frames (null: all of it).
 */
public final class ImageSource {

    private final Image image;
    private final FrameSet frameSet;

    ImageSource(final Image image, final FrameSet frameSet) {
        this.image = image;
        this.frameSet = frameSet;
    }

    public final Image getImage() {
        return this.image;
    }

    public final FrameSet getFrameSet() {
        return this.frameSet;
    }
}
