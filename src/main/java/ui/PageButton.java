/*
 * Cuts one image into equal frames and shows one of them at a time by changing the sprite's
 * texture rectangle, so the button's content size is one frame and the sprite, anchored at the
 * origin, fills it. The touch handlers track a touch that began inside the box and show the
 * pressed look while it stays inside. They click only when the touch is released inside, and the
 * click goes through NodeUtils.callTarget by method name.
 */
package ui;

import android.view.MotionEvent;

import n.a.f.b_2;
import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import utils.NodeUtils;
import utils.ScreenUtils;

/**
 * A button showing one frame of an image cut into equal frames: a strip of `frames` frames
 * side by side (state = the frame shown; while pressed the next frame, if there is one), or a
 * sheet of cols x rows frames (index counts left to right, then down; pressed: tinted). Its
 * content size is one frame. A tap inside its box (widened by the touch margin) calls the click
 * target's method by name with the button as sender.
 */
public class PageButton extends b_2 {
    private final j_2 sprite;
    private final float frameW, frameH;
    private final int cols;
    private final int frame, pressedFrame;
    private d_2 titleLabel;
    private Object target;
    private String method;
    private float marginX, marginY;
    private boolean swallow = true;
    private boolean tracking;

    public PageButton(String image, int frames) {
        this(image, 0, frames);
    }

    public PageButton(String image, int state, int frames) {
        // Strip form: the pressed frame is the next one when state + 1 is in range, otherwise
        // state itself, which setPressed then shows by tinting. Example: with frames 2, state 0
        // presses to frame 1, while state 1 stays on frame 1 and is tinted grey.
        this(image, state, Math.max(1, frames), 1, state + 1 < frames ? state + 1 : state);
    }

    public PageButton(String image, int index, int cols, int rows) {
        // Sheet form: the pressed frame is the normal one, so pressing always tints.
        this(image, index, Math.max(1, cols), Math.max(1, rows), index);
    }

    public PageButton(String image, int state, int frames, String title) {
        this(image, state, frames);
        setTitle(title);
    }

    private PageButton(String image, int frame, int cols, int rows, int pressedFrame) {
        sprite = j_2.sprite(image);
        // Frame size is the image size divided by the frame counts in float division, so an image
        // that is not an exact multiple gives fractional frames.
        frameW = sprite.getContentSize().a / cols;
        frameH = sprite.getContentSize().b / rows;
        this.cols = cols;
        this.frame = frame;
        this.pressedFrame = pressedFrame;
        sprite.setAnchorPoint(0, 0);
        sprite.setPosition(0, 0);
        addChild(sprite);
        setContentSize(frameW, frameH);
        showFrame(frame);
        setIsTouchEnabled(true);
    }

    /** The text shown centred on the button. */
    public void setTitle(String title) {
        if (titleLabel == null) {
            // Created on first use and drawn above the sprite (z 1); later calls only change its
            // text.
            titleLabel = d_2.makeLabel(title, "Arial-BoldMT", 13);
            titleLabel.setAnchorPoint(0.5f, 0.5f);
            titleLabel.setPosition(frameW / 2, frameH / 2);
            addChild(titleLabel, 1);
        } else {
            titleLabel.setString(title);
        }
    }

    public String getTitle() {
        return titleLabel == null ? null : titleLabel.getString();
    }

    /** target.method(Object sender) runs on a click. */
    public void setClickTarget(Object target, String method) {
        this.target = target;
        this.method = method;
    }

    /** Widens the touch box by mx on the left and right and my at the top and bottom. */
    public void setTouchMargin(int mx, int my) {
        marginX = mx;
        marginY = my;
    }

    /** Whether a touch the button takes goes no further back (default true). */
    public void setTouchSwallow(boolean swallow) {
        this.swallow = swallow;
    }

    /** What a tap does: calls the click target with this button. */
    public void click() {
        NodeUtils.callTarget(target, method, this);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent e) {
        // A touch that starts outside the box and its margins is not taken, so it passes to nodes
        // behind.
        if (!hit(e))
            return false;
        tracking = true;
        setPressed(true);
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent e) {
        if (!tracking)
            return false;
        // Moving out of the box drops the pressed look but keeps tracking, so moving back in shows
        // it again.
        setPressed(hit(e));
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent e) {
        if (!tracking)
            return false;
        tracking = false;
        setPressed(false);
        // Only a normal release inside the box clicks; a cancel or a release outside only resets
        // the look, which is cleared before the click in either case.
        if (e.getActionMasked() == MotionEvent.ACTION_UP && hit(e))
            click();
        return true;
    }

    @Override
    public boolean isSwallowingTouches() {
        return swallow;
    }

    private boolean hit(MotionEvent e) {
        return ScreenUtils.hits(this, ScreenUtils.convertToRealCoor(e.getX(), e.getY()), marginX, marginY);
    }

    private void setPressed(boolean pressed) {
        showFrame(pressed ? pressedFrame : frame);
        // Tints to grey (180) only when there is no separate pressed frame; every other case
        // resets the colour to white.
        int c = pressed && pressedFrame == frame ? 180 : 255;
        sprite.setColor(n.a.m.j_2.ccc3(c, c, c));
    }

    private void showFrame(int i) {
        // Index i maps to column i % cols and row i / cols. Example: with cols 3, i = 4 gives
        // column 1, row 1, so the rectangle starts at (frameW, frameH).
        sprite.setTextureRect(n.a.m.d_2.make((i % cols) * frameW, (i / cols) * frameH, frameW, frameH));
    }
}
