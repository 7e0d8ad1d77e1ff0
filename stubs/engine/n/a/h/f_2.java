// Stand-in for the cocos2d engine (not the real engine): horizontal text alignment.
package n.a.h;

/** Horizontal alignment of a label's text inside its box. */
public enum f_2 {
    LEFT, CENTER, RIGHT
}
