// Stand-in for the cocos2d engine (not the real engine): the node, base of everything on screen.
package n.a.h;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;

/**
 * A node of the scene tree: position, anchor point (fraction of the content size), content size,
 * scale, rotation (degrees, clockwise), z order, tag, visibility and user data. Nothing is drawn;
 * {@link #visit} only walks the tree. Children are kept by z order, then by insertion order.
 */
public class h_2 {
    /** Tag of a node that was given none. */
    private static final int NO_TAG = -1;

    private h_2 parent;
    private final List<h_2> children = new ArrayList<h_2>();
    private float x, y;
    private float anchorX, anchorY;
    private float width, height;
    private float scaleX = 1f, scaleY = 1f;
    private float rotation;
    private int zOrder;
    private int tag = NO_TAG;
    private boolean visible = true;
    private boolean running;
    private Object userData;

    public h_2() {
    }

    public static h_2 node() {
        return new h_2();
    }

    // ---- tree ----

    public void addChild(h_2 child) {
        addChild(child, child == null ? 0 : child.zOrder, child == null ? NO_TAG : child.tag);
    }

    public void addChild(h_2 child, int z) {
        addChild(child, z, child == null ? NO_TAG : child.tag);
    }

    /** Adds child with z order and tag; a child of a running node enters at once (onEnter). */
    public void addChild(h_2 child, int z, int tag) {
        if (child == null)
            throw new IllegalArgumentException("child is null");
        if (child.parent != null)
            throw new IllegalStateException("child already has a parent");
        child.zOrder = z;
        child.tag = tag;
        int i = children.size();
        while (i > 0 && children.get(i - 1).zOrder > z)
            i--;
        children.add(i, child);
        child.parent = this;
        if (running)
            child.onEnter();
    }

    /** Removes child (onExit when running); cleanup also stops its actions and those below it. */
    public void removeChild(h_2 child, boolean cleanup) {
        if (child == null || !children.remove(child))
            return;
        if (child.running)
            child.onExit();
        if (cleanup)
            child.cleanup();
        child.parent = null;
    }

    public void removeAllChildren(boolean cleanup) {
        for (h_2 c : new ArrayList<h_2>(children))
            removeChild(c, cleanup);
    }

    /** Removes the first child with this tag, if any. */
    public void removeChildByTag(int tag, boolean cleanup) {
        removeChild(getChildByTag(tag), cleanup);
    }

    /** The first child with this tag, or null. */
    public h_2 getChildByTag(int tag) {
        for (h_2 c : children)
            if (c.tag == tag)
                return c;
        return null;
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent != null)
            parent.removeChild(this, cleanup);
    }

    /** Stops the actions of this node and of every node below it. */
    public void cleanup() {
        // Only actions stop here; cocos2d's cleanup also unschedules the node's scheduled
        // selectors.
        stopAllActions();
        for (h_2 c : new ArrayList<h_2>(children))
            c.cleanup();
    }

    public h_2 getParent() {
        return parent;
    }

    /** A copy of the children list, in z order then insertion order; never null. */
    public List<h_2> getChildren() {
        // cocos2d's node returns its own children list, null until a first child is added; this
        // stub returns a fresh copy every call.
        return new ArrayList<h_2>(children);
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setUserData(Object data) {
        userData = data;
    }

    public Object getUserData() {
        return userData;
    }

    // ---- life cycle ----

    /** Called when the node joins the running scene; passes it on to the children. */
    public void onEnter() {
        running = true;
        for (h_2 c : new ArrayList<h_2>(children))
            c.onEnter();
    }

    /** Called when the node leaves the running scene; passes it on to the children. */
    public void onExit() {
        for (h_2 c : new ArrayList<h_2>(children))
            c.onExit();
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** Visits the visible children in z order (gl may be null; nothing is drawn). */
    public void visit(GL10 gl) {
        for (h_2 c : new ArrayList<h_2>(children))
            if (c.visible)
                c.visit(gl);
    }

    // ---- geometry ----

    public void setPosition(c_2 p) {
        setPosition(p.a, p.b);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public c_2 getPosition() {
        return c_2.ccp(x, y);
    }

    public void setAnchorPoint(c_2 p) {
        setAnchorPoint(p.a, p.b);
    }

    public void setAnchorPoint(float ax, float ay) {
        anchorX = ax;
        anchorY = ay;
    }

    public c_2 getAnchorPoint() {
        return c_2.ccp(anchorX, anchorY);
    }

    public f_2 getContentSize() {
        return f_2.make(width, height);
    }

    public void setContentSize(f_2 s) {
        setContentSize(s.a, s.b);
    }

    public void setContentSize(float w, float h) {
        width = w;
        height = h;
    }

    public void setScale(float s) {
        scaleX = s;
        scaleY = s;
    }

    public void setScaleX(float s) {
        scaleX = s;
    }

    public void setScaleY(float s) {
        scaleY = s;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /** Rotation in degrees, clockwise. */
    public void setRotation(float degrees) {
        rotation = degrees;
    }

    public float getRotation() {
        return rotation;
    }

    /** A point of this node's space in the space of the topmost ancestor (the scene). */
    public c_2 convertToWorldSpace(c_2 p) {
        c_2 r = c_2.ccp(p.a, p.b);
        for (h_2 n = this; n != null; n = n.parent)
            r = n.toParent(r);
        return r;
    }

    /** A point of the topmost ancestor's space (the scene) in this node's space. */
    public c_2 convertToNodeSpace(c_2 p) {
        List<h_2> path = new ArrayList<h_2>();
        for (h_2 n = this; n != null; n = n.parent)
            path.add(0, n);
        c_2 r = c_2.ccp(p.a, p.b);
        for (h_2 n : path)
            r = n.fromParent(r);
        return r;
    }

    /** The box around the transformed content rectangle, in the parent's space. */
    public d_2 getBoundingBox() {
        c_2[] corners = { toParent(c_2.ccp(0, 0)), toParent(c_2.ccp(width, 0)),
                toParent(c_2.ccp(0, height)), toParent(c_2.ccp(width, height)) };
        float minX = corners[0].a, maxX = minX, minY = corners[0].b, maxY = minY;
        for (c_2 c : corners) {
            minX = Math.min(minX, c.a);
            maxX = Math.max(maxX, c.a);
            minY = Math.min(minY, c.b);
            maxY = Math.max(maxY, c.b);
        }
        return d_2.make(minX, minY, maxX - minX, maxY - minY);
    }

    // node space -> parent space: minus anchor (in points), scale, rotate clockwise, plus position
    private c_2 toParent(c_2 p) {
        float qx = (p.a - anchorX * width) * scaleX;
        float qy = (p.b - anchorY * height) * scaleY;
        double rad = Math.toRadians(rotation);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        return c_2.ccp(x + qx * cos + qy * sin, y - qx * sin + qy * cos);
    }

    private c_2 fromParent(c_2 p) {
        float qx = p.a - x, qy = p.b - y;
        double rad = Math.toRadians(rotation);
        float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
        float ux = qx * cos - qy * sin, uy = qx * sin + qy * cos;
        return c_2.ccp(ux / scaleX + anchorX * width, uy / scaleY + anchorY * height);
    }

    // ---- actions ----

    /** Starts the action on this node; the director's tick steps it until it is done. */
    public void runAction(n.a.a.a_2 action) {
        // The action steps at once even when the node is off the running scene; cocos2d's node
        // adds it paused when not running, and onEnter and onExit resume and pause it.
        action.startWithTarget(this);
        n.a.f.a_2.sharedDirector().addAction(action);
    }

    public void stopAllActions() {
        n.a.f.a_2.sharedDirector().removeAllActions(this);
    }
}
