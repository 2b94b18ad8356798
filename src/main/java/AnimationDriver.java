/**
 * What advances the frames of the animations registered with it.
 */
public interface AnimationDriver {

    void register(FrameAnimation animation);

    void unregister(FrameAnimation animation);
}
