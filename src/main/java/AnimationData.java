/**
 * An animation's model.
 */
public final class AnimationData {

    // Start frame, frame count, frames per second.
    public int[] frameInfo;
    public boolean[] loopFlags;
    public ImageSource[] sources;

    AnimationData(final int[] frameInfo, final boolean[] loopFlags, final ImageSource[] sources) {
        this.frameInfo = frameInfo;
        this.loopFlags = loopFlags;
        this.sources = sources;
    }
}
