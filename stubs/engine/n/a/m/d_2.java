// Stand-in for the cocos2d engine (not the real engine): a rectangle.
package n.a.m;

/** A rectangle: origin {@code a} (lower left) and size {@code b}. */
public class d_2 {
    public c_2 a;
    public f_2 b;

    public d_2(float x, float y, float w, float h) {
        a = new c_2(x, y);
        b = new f_2(w, h);
    }

    public static d_2 make(float x, float y, float w, float h) {
        return new d_2(x, y, w, h);
    }

    /** True when p lies inside r or on its edge. */
    public static boolean containsPoint(d_2 r, c_2 p) {
        return p.a >= r.a.a && p.a <= r.a.a + r.b.a && p.b >= r.a.b && p.b <= r.a.b + r.b.b;
    }

    @Override
    public String toString() {
        return "[" + a.a + ", " + a.b + ", " + b.a + "x" + b.b + "]";
    }
}
