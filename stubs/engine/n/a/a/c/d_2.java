// Stand-in for the cocos2d engine (not the real engine): the hide action.
package n.a.a.c;

/** Hides the target at once. */
public class d_2 extends n.a.a.a_2 {
    private d_2() {
        super(0f);
    }

    public static d_2 action_2() {
        return new d_2();
    }

    @Override
    protected void update(float t) {
        target.setVisible(false);
    }
}
