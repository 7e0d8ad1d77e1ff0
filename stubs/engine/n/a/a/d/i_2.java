// Stand-in for the cocos2d engine (not the real engine): the rotate-by action.
package n.a.a.d;

/** Turns the target by an angle in degrees (clockwise) from its rotation at the start. */
public class i_2 extends n.a.a.a_2 {
    private final float angle;
    private float start;

    private i_2(float duration, float angle) {
        super(duration);
        this.angle = angle;
    }

    public static i_2 action(float duration, float angle) {
        return new i_2(duration, angle);
    }

    @Override
    protected void begin() {
        start = target.getRotation();
    }

    @Override
    protected void update(float t) {
        target.setRotation(start + angle * t);
    }
}
