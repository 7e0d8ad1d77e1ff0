// Stand-in for the cocos2d engine (not the real engine): the move-to action.
package n.a.a.d;

import n.a.m.c_2;

/** Moves the target in a straight line from where it is to a position. */
public class h_2 extends n.a.a.a_2 {
    private final float endX, endY;
    private float startX, startY;

    private h_2(float duration, c_2 to) {
        super(duration);
        endX = to.a;
        endY = to.b;
    }

    public static h_2 action(float duration, c_2 position) {
        return new h_2(duration, position);
    }

    @Override
    protected void begin() {
        c_2 p = target.getPosition();
        startX = p.a;
        startY = p.b;
    }

    @Override
    protected void update(float t) {
        target.setPosition(startX + (endX - startX) * t, startY + (endY - startY) * t);
    }
}
