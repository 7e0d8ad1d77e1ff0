// Stand-in for the cocos2d engine (not the real engine): the scale-to action.
package n.a.a.d;

/** Scales the target (both axes) from its scale at the start to a scale. */
public class k_2 extends n.a.a.a_2 {
    private final float end;
    private float startX, startY;

    private k_2(float duration, float scale) {
        super(duration);
        end = scale;
    }

    public static k_2 action(float duration, float scale) {
        return new k_2(duration, scale);
    }

    @Override
    protected void begin() {
        startX = target.getScaleX();
        startY = target.getScaleY();
    }

    @Override
    protected void update(float t) {
        target.setScaleX(startX + (end - startX) * t);
        target.setScaleY(startY + (end - startY) * t);
    }
}
