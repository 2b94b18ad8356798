import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main screen: the controller's rows and the task's message over the background element,
 * with the loading animation in the top right corner. Its timer ticks the registered animations.
 */
public final class ScreenHost extends Canvas implements AnimationDriver {

    final ScreenAdapter background = new ScreenAdapter();
    final FrameAnimation loading = new FrameAnimation("loading");
    final Vector animations = new Vector();
    PlaylistController controller;
    // The task message last painted.
    private String[] shownMessage;

    ScreenHost() throws IOException {
        // The art is a blank placeholder: 8 frames of 8x8 side by side, 10 frames a second.
        final Image art = Image.createImage("/placeholder.png");
        this.background.setImage(art);
        this.background.attach(this);
        this.loading.setModel(new AnimationData(new int[]{0, 8, 10}, new boolean[]{true}, new ImageSource[]{new ImageSource(art, null)}));
        new Timer().schedule(new TimerTask() {
            public void run() {
                ScreenHost.this.tick();
            }
        }, 50L, 50L);
    }

    /**
     * Advances the registered animations; repaints when a frame or the task's message changed.
     */
    final void tick() {
        final Task task = this.controller == null ? null : PlaylistController.getTask(this.controller);
        boolean changed = task != null && task.message != this.shownMessage;
        synchronized (this.animations) {
            for (int i = this.animations.size() - 1; i >= 0; i--) {
                changed |= ((FrameAnimation) this.animations.elementAt(i)).advanceFrame();
            }
        }
        if (changed) {
            this.repaint();
        }
    }

    public final void register(final FrameAnimation animation) {
        synchronized (this.animations) {
            if (!this.animations.contains(animation)) {
                this.animations.addElement(animation);
                Logger.log("animation registered", false);
            }
        }
    }

    public final void unregister(final FrameAnimation animation) {
        synchronized (this.animations) {
            if (this.animations.removeElement(animation)) {
                Logger.log("animation unregistered", false);
            }
        }
    }

    /**
     * Redraws the list view; the screen on display stays.
     */
    public final void refresh(final Task task, final int screen) {
        this.repaint();
    }

    protected final void paint(final Graphics g) {
        final int width = this.getWidth();
        final int line = g.getFont().getHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, this.getHeight());
        final PaintContext context = new PaintContext(g);
        this.background.paint(context);
        final Playlist list = this.controller;
        final int top = Math.max(0, list.getIndex() - this.getHeight() / line + 3);
        for (int i = top; i < list.size(); i++) {
            final Track track = list.getTrack(i);
            g.setColor(i == list.getIndex() ? 0x0000C0 : 0);
            g.drawString((track.isPlayable() ? (track.isReady() ? " * " : "   ") : "") + track.getName(), 2, (i - top) * line, Graphics.TOP | Graphics.LEFT);
        }
        final Task task = PlaylistController.getTask(this.controller);
        this.shownMessage = task == null ? null : task.message;
        if (task != null && task.message != null) {
            g.setColor(0xC00000);
            for (int i = 0; i < task.message.length; i++) {
                g.drawString(task.message[i], 2, this.getHeight() - (task.message.length - i) * line, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.translate(width - 10, 2);
        this.loading.paint(context);
        g.translate(10 - width, -2);
    }

    /**
     * Up and down move the list's index; every key goes to the background element too.
     */
    protected final void keyPressed(final int keyCode) {
        this.background.handleEvent(new Event(keyCode));
        final int action = this.getGameAction(keyCode);
        final Playlist list = this.controller;
        if (action == UP && list.getIndex() > 0) {
            list.setIndex(list.getIndex() - 1);
        } else if (action == DOWN && list.getIndex() < list.size() - 1) {
            list.setIndex(list.getIndex() + 1);
        }
        this.repaint();
    }
}
