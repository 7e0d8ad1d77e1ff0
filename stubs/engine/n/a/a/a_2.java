// Stand-in for the cocos2d engine (not the real engine): the common supertype of actions.
package n.a.a;

import n.a.h.h_2;

/**
 * An action that changes its target node over a duration in seconds (0 for an instant one).
 * h_2.runAction starts it and the director's tick steps it; the start values are read on the first step.
 */
public abstract class a_2 {
    protected final float duration;
    protected h_2 target;
    private float elapsed;
    private boolean begun;
    private boolean done;

    protected a_2(float duration) {
        this.duration = Math.max(0f, duration);
    }

    public float getDuration() {
        return duration;
    }

    public h_2 getTarget() {
        return target;
    }

    /** Binds the action to target and rewinds it. */
    public void startWithTarget(h_2 target) {
        this.target = target;
        elapsed = 0f;
        begun = false;
        done = false;
    }

    /** Advances by dt seconds; returns the part of dt left over after the end (0 while running). */
    public float step(float dt) {
        if (done)
            return dt;
        if (!begun) {
            begun = true;
            begin();
        }
        // Unlike cocos2d, whose interval actions set elapsed to 0 on their first step, this stub
        // adds dt on that step too.
        elapsed += Math.max(0f, dt);
        if (elapsed >= duration) {
            done = true;
            update(1f);
            return elapsed - duration;
        }
        update(elapsed / duration);
        return 0f;
    }

    public boolean isDone() {
        return done;
    }

    /** Reads the target's start values. */
    protected void begin() {
    }

    /** Applies progress t (0 to 1) to the target. */
    protected abstract void update(float t);
}
