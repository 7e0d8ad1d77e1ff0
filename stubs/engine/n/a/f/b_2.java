// Stand-in for the cocos2d engine (not the real engine): the layer, a node that can take touches.
package n.a.f;

import android.view.MotionEvent;

import n.a.h.h_2;
import n.a.m.f_2;

/**
 * A node whose content size starts as the window size (480x320). When touch-enabled it gets the
 * director's touches (raw MotionEvents in view pixels; see a_2.dispatchTouch). The handlers return
 * false here; a subclass returns true when it used the touch.
 */
public class b_2 extends h_2 {
    private boolean touchEnabled;

    public b_2() {
        f_2 win = a_2.sharedDirector().winSize();
        setContentSize(win.a, win.b);
    }

    public void setIsTouchEnabled(boolean enabled) {
        // Only sets the flag dispatchTouch reads; a cocos2d layer also joins or leaves the touch
        // dispatcher when running.
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesMoved(MotionEvent event) {
        return false;
    }

    public boolean ccTouchesEnded(MotionEvent event) {
        return false;
    }

    /** Whether a touch this layer used (handler returned true) goes no further back. */
    public boolean isSwallowingTouches() {
        return false;
    }
}
