/*
 * Wraps a Graphics so sprites draw through drawImage, which passes its source rectangle,
 * transform, destination point and anchor unchanged to drawRegion.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The graphics that sprites paint on.
 */
public final class PaintContext {

    private final Graphics g;

    PaintContext(final Graphics g) {
        this.g = g;
    }

    public final void drawImage(final Image image, final int sx, final int sy, final int w, final int h, final int transform, final int x, final int y, final int anchor) {
        this.g.drawRegion(image, sx, sy, w, h, transform, x, y, anchor);
    }
}
