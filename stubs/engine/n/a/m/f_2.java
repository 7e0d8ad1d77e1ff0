// Stand-in for the cocos2d engine (not the real engine): a size.
package n.a.m;

/** A size in design units: {@code a} is the width, {@code b} the height. */
public class f_2 {
    public float a;
    public float b;

    public f_2(float w, float h) {
        a = w;
        b = h;
    }

    public static f_2 make(float w, float h) {
        return new f_2(w, h);
    }

    @Override
    public String toString() {
        return a + "x" + b;
    }
}
