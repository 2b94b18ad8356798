/*
 * Checks the main screen's loading FrameAnimation. A copy not attached to a screen must throw
 * IllegalArgumentException from loadFromModel. The attached one, shown through setLoading, plays a
 * fixed number of frames with looping off, leaves screen.animations when done, and plays the same
 * count again after a stop and start. All checks run while holding screen.animations, and looping
 * is turned back on and loading off before the lock is released.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The main screen's loading animation, held away from the screen's timer while it is checked.
 */
public class SpriteTest extends AppTest {

    // Advances the animation until it stops; returns the frames it moved on.
    private static int runToTheEnd(FrameAnimation animation) throws InterruptedException {
        int frames = 0;
        while (frames < 20) {
            // Waits 110 ms before each step. The first false from advanceFrame ends the count, and
            // the cap of 20 ends the loop if the animation never stops.
            Thread.sleep(110);
            if (!animation.advanceFrame()) {
                return frames;
            }
            frames++;
        }
        return frames;
    }

    @Test
    public void loadingAnimationRunsStopsAndRewinds() throws Exception {
        FrameAnimation loose = new FrameAnimation();
        loose.setModel(screen.loading.getModel());
        try {
            loose.loadFromModel();
            assertTrue(false);
        } catch (IllegalArgumentException e) {
            // not attached yet
        }
        FrameAnimation loading = screen.loading;
        synchronized (screen.animations) {
            AppManager.getInstance().setLoading(true, false);
            assertTrue(screen.animations.contains(loading));
            // Right after setLoading, the first advanceFrame is expected to return false.
            assertFalse(loading.advanceFrame());
            loading.enableLoop(false);
            // With looping off, the animation moves on 7 frames before advanceFrame returns false.
            // The same count is expected after the rewind below.
            assertEquals(7, runToTheEnd(loading));
            assertFalse(screen.animations.contains(loading));
            loading.stopAnimation();
            loading.startAnimation();
            assertEquals(7, runToTheEnd(loading));
            loading.enableLoop(true);
            AppManager.getInstance().setLoading(false, false);
        }
    }
}
