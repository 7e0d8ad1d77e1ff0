// Stand-in for the cocos2d engine (not the real engine): an RGB colour.
package n.a.m;

/** An RGB colour, each part 0-255: {@code a} red, {@code b} green, {@code c} blue. */
public class j_2 {
    public int a;
    public int b;
    public int c;

    public j_2(int r, int g, int bl) {
        a = r;
        b = g;
        c = bl;
    }

    public static j_2 ccc3(int r, int g, int b) {
        return new j_2(r, g, b);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof j_2 && ((j_2) o).a == a && ((j_2) o).b == b && ((j_2) o).c == c;
    }

    @Override
    public int hashCode() {
        return (a << 16) | (b << 8) | c;
    }

    @Override
    public String toString() {
        return "rgb(" + a + ", " + b + ", " + c + ")";
    }
}
