// Stand-in for the cocos2d engine (not the real engine): the director.
package n.a.f;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import n.a.h.h_2;
import n.a.m.c_2;
import n.a.m.f_2;

/**
 * The director: owns the 480x320 (landscape) design window, the running scene, the scheduled tasks
 * and the running actions. {@link #tick} steps them and visits the scene; once attached to a view it
 * ticks 60 times a second on the main Looper while the view is attached to a window, and hands the
 * view's touches to {@link #dispatchTouch}. Nothing is drawn. Use it on the main thread.
 */
public class a_2 {
    private static final float WIDTH = 480f, HEIGHT = 320f;
    private static final double FRAME_MS = 1000.0 / 60.0;
    private static a_2 shared;

    private View view;
    private Handler handler;
    private boolean ticking;
    private long lastFrame;
    private double nextFrame;
    private h_2 runningScene;
    private final List<Task> tasks = new ArrayList<Task>();
    private final List<n.a.a.a_2> actions = new ArrayList<n.a.a.a_2>();

    private static class Task {
        final Runnable runnable;
        float interval, elapsed;

        Task(Runnable runnable, float interval) {
            this.runnable = runnable;
            this.interval = interval;
        }
    }

    private final Runnable frame = new Runnable() {
        public void run() {
            if (!ticking)
                return;
            long now = SystemClock.uptimeMillis();
            float dt = (now - lastFrame) / 1000f;
            lastFrame = now;
            nextFrame += FRAME_MS;
            if (nextFrame <= now)
                nextFrame = now + FRAME_MS;
            handler.postAtTime(this, (long) nextFrame);
            tick(dt);
        }
    };

    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        public void onViewAttachedToWindow(View v) {
            startTicking();
        }

        public void onViewDetachedFromWindow(View v) {
            stopTicking();
        }
    };

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent e) {
            dispatchTouch(e);
            return true;
        }
    };

    public static synchronized a_2 sharedDirector() {
        if (shared == null)
            shared = new a_2();
        return shared;
    }

    /**
     * Takes the view's touches (each MotionEvent goes to dispatchTouch; the view keeps the whole gesture)
     * and ticks while the view is attached to a window. A view attached before is let go.
     */
    public void attachInView(View v) {
        if (v == view)
            return;
        if (view != null) {
            view.setOnTouchListener(null);
            view.removeOnAttachStateChangeListener(attachListener);
            stopTicking();
        }
        view = v;
        if (v != null) {
            v.setOnTouchListener(touchListener);
            v.addOnAttachStateChangeListener(attachListener);
            if (v.isAttachedToWindow())
                startTicking();
        }
    }

    public View getView() {
        return view;
    }

    /** Stops ticking, lets the view go, ends the running scene (onExit) and drops all tasks and actions. */
    public void end() {
        attachInView(null);
        if (runningScene != null && runningScene.isRunning())
            runningScene.onExit();
        runningScene = null;
        tasks.clear();
        actions.clear();
    }

    /** The design window, 480x320. */
    public f_2 winSize() {
        // Fixed here whatever the view's size; cocos2d's director reports the size of its GL
        // surface instead.
        return f_2.make(WIDTH, HEIGHT);
    }

    public void runWithScene(h_2 scene) {
        replaceScene(scene);
    }

    /** Makes scene the running one: the old scene tree gets onExit, the new one onEnter. */
    public void replaceScene(h_2 scene) {
        // The switch happens at once in this stub, old onExit before new onEnter; cocos2d's
        // director stores the next scene and swaps it in at the start of the next frame.
        if (scene == runningScene)
            return;
        h_2 old = runningScene;
        runningScene = scene;
        if (old != null && old.isRunning())
            old.onExit();
        if (scene != null)
            scene.onEnter();
    }

    public h_2 getRunningScene() {
        return runningScene;
    }

    /** One frame: runs the scheduled tasks that are due, steps the running actions, visits the scene. */
    public void tick(float dt) {
        for (Task t : new ArrayList<Task>(tasks)) {
            t.elapsed += dt;
            if (t.interval <= 0) {
                t.elapsed = 0;
                t.runnable.run();
                continue;
            }
            while (t.elapsed >= t.interval && tasks.contains(t)) {
                t.elapsed -= t.interval;
                t.runnable.run();
            }
        }
        for (n.a.a.a_2 a : new ArrayList<n.a.a.a_2>(actions)) {
            if (!actions.contains(a))
                continue;
            a.step(dt);
            if (a.isDone())
                actions.remove(a);
        }
        if (runningScene != null && runningScene.getVisible())
            runningScene.visit(null);
    }

    /** Runs task every interval seconds (every tick when interval <= 0); scheduling it again resets it. */
    public void schedule(Runnable task, float interval) {
        unschedule(task);
        tasks.add(new Task(task, interval));
    }

    public void unschedule(Runnable task) {
        for (int i = tasks.size() - 1; i >= 0; i--)
            if (tasks.get(i).runnable == task)
                tasks.remove(i);
    }

    /** Used by h_2.runAction: the action (already started on its target) is stepped until done. */
    public void addAction(n.a.a.a_2 action) {
        if (!actions.contains(action))
            actions.add(action);
    }

    /** Used by h_2.stopAllActions. */
    public void removeAllActions(h_2 target) {
        for (int i = actions.size() - 1; i >= 0; i--)
            if (actions.get(i).getTarget() == target)
                actions.remove(i);
    }

    /**
     * View pixels (y down) to design units (y up); the view is stretched over the 480x320 window.
     * Without a laid-out view, one pixel is one unit.
     */
    public c_2 convertToGL(float viewX, float viewY) {
        float w = view != null && view.getWidth() > 0 ? view.getWidth() : WIDTH;
        float h = view != null && view.getHeight() > 0 ? view.getHeight() : HEIGHT;
        return c_2.ccp(viewX * WIDTH / w, HEIGHT - viewY * HEIGHT / h);
    }

    /**
     * Sends e, unconverted, to every touch-enabled layer of the running scene whose node and ancestors are
     * visible, front to back (a child in front of its parent when its z >= 0; higher z and later siblings
     * first): DOWN to ccTouchesBegan, MOVE to ccTouchesMoved, UP and CANCEL to ccTouchesEnded. It stops
     * after a layer that returns true and swallows touches. A layer taken out of the scene (or hidden)
     * by an earlier handler is skipped. Returns whether any layer returned true.
     */
    public boolean dispatchTouch(MotionEvent e) {
        int action = e.getActionMasked();
        if (runningScene == null || !runningScene.getVisible())
            return false;
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
            return false;
        List<b_2> layers = new ArrayList<b_2>();
        collect(runningScene, layers);
        Collections.reverse(layers);
        boolean used = false;
        for (b_2 l : layers) {
            if (!l.isTouchEnabled() || !shownInScene(l))
                continue;
            boolean r;
            if (action == MotionEvent.ACTION_DOWN)
                r = l.ccTouchesBegan(e);
            else if (action == MotionEvent.ACTION_MOVE)
                r = l.ccTouchesMoved(e);
            else
                r = l.ccTouchesEnded(e);
            used |= r;
            if (r && l.isSwallowingTouches())
                break;
        }
        return used;
    }

    // visible nodes in visit order (back to front): children with z < 0, the node, the other children
    private static void collect(h_2 node, List<b_2> out) {
        List<h_2> children = node.getChildren();
        int i = 0;
        for (; i < children.size() && children.get(i).getZOrder() < 0; i++)
            if (children.get(i).getVisible())
                collect(children.get(i), out);
        if (node instanceof b_2 && ((b_2) node).isTouchEnabled())
            out.add((b_2) node);
        for (; i < children.size(); i++)
            if (children.get(i).getVisible())
                collect(children.get(i), out);
    }

    private boolean shownInScene(h_2 node) {
        h_2 n = node;
        for (; n.getParent() != null; n = n.getParent())
            if (!n.getVisible())
                return false;
        return n == runningScene && n.getVisible();
    }

    private void startTicking() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        handler.removeCallbacks(frame);
        ticking = true;
        lastFrame = SystemClock.uptimeMillis();
        nextFrame = lastFrame + FRAME_MS;
        handler.postAtTime(frame, (long) nextFrame);
    }

    private void stopTicking() {
        ticking = false;
        if (handler != null)
            handler.removeCallbacks(frame);
    }
}
