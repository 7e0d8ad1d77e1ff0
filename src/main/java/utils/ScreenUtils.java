/*
 * A touch point is turned into a window point by the shared director, and hits converts that point
 * into the node's own space, so the test runs against the node's content rectangle in the node's
 * own coordinates.
 */
package utils;

import n.a.f.a_2;
import n.a.h.h_2;
import n.a.m.c_2;

/**
 * Screen coordinate helpers.
 */
public class ScreenUtils {

    /** A touch point in view pixels (y down) as a point of the 480x320 window (y up). */
    public static c_2 convertToRealCoor(float x, float y) {
        return a_2.sharedDirector().convertToGL(x, y);
    }

    /** Places node at p (design units). */
    public static void setPos(h_2 node, c_2 p) {
        node.setPosition(p);
    }

    /** Whether the window point p lies in node's content rectangle, widened by mx / my on each side. */
    public static boolean hits(h_2 node, c_2 p, float mx, float my) {
        c_2 q = node.convertToNodeSpace(p);
        // Edges count as inside, and a margin of 8 adds 8 on both sides, so a content size of 40
        // in that direction accepts -8 to 48.
        return q.a >= -mx && q.b >= -my && q.a <= node.getContentSize().a + mx && q.b <= node.getContentSize().b + my;
    }
}
