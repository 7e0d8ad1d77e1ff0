// Stand-in for the cocos2d engine (not the real engine): the delay action.
package n.a.a.d;

/** Waits; it changes nothing. */
public class c_2 extends n.a.a.a_2 {
    private c_2(float duration) {
        super(duration);
    }

    public static c_2 action_3(float duration) {
        return new c_2(duration);
    }

    @Override
    protected void update(float t) {
    }
}
