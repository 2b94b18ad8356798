/**
 * The region of an image that holds an animation's frames side by side.
 */
public final class FrameSet {

    private final int x;
    private final int y;
    private final int width;
    private final int height;

    FrameSet(final int x, final int y, final int width, final int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final int width() {
        return this.width;
    }

    public final int height() {
        return this.height;
    }

    public final int offsetX() {
        return this.x;
    }

    public final int offsetY() {
        return this.y;
    }
}
