// Stand-in for the cocos2d engine (not the real engine): a point.
package n.a.m;

/** A point (or vector) in design units: {@code a} is x, {@code b} is y. */
public class c_2 {
    public float a;
    public float b;

    public c_2(float x, float y) {
        a = x;
        b = y;
    }

    public static c_2 ccp(float x, float y) {
        return new c_2(x, y);
    }

    @Override
    public String toString() {
        return "(" + a + ", " + b + ")";
    }
}
