/*
 * Builds its whole frame afresh on every showPopup: it removes the old children, sizes a frame to
 * the panel's scaled size plus padding and a title band, adds the background, title, close button
 * and panel, then adds itself to the parent at the popup z-order. dismiss takes the panel out of
 * the frame without cleanup before the popup leaves its parent, so the same panel node can be
 * passed to showPopup again.
 */
package ui;

import android.view.MotionEvent;

import n.a.f.b_2;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import vip.game.biggroup.GameController;
import utils.NodeUtils;

/**
 * A modal popup that shows a panel node (taken off any earlier parent) in a frame with a title
 * and a close button; the close button closes it and calls the closed-box target's method by name
 * with the popup as sender. Touches outside the panel go nowhere while it is open.
 */
public class SearchPopup extends b_2 {
    /**
     * PAD borders the panel on every side; TITLE_H is the band above it that holds the title.
     */
    static final float PAD = 10, TITLE_H = 28;

    private h_2 panel;
    private String title = "";
    private Object closeTarget;
    private String closeMethod;
    private h_2 frame;
    private PageButton closeButton;

    public SearchPopup() {
        setIsTouchEnabled(true);
    }

    public void setPanel(h_2 panel) {
        this.panel = panel;
    }

    public h_2 getPanel() {
        return panel;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void setClosedBoxTarget(Object target, String method) {
        closeTarget = target;
        closeMethod = method;
    }

    /** Shows the popup on parent, the panel in a frame in the middle of the window. */
    public void showPopup(h_2 parent) {
        // Drops the frame of any earlier showing, so each call starts empty.
        removeAllChildren(true);
        // The panel's scaled size sets the frame; with no panel, a 200 x 100 area is used.
        // Example: a panel of 300 x 150 at scale 1 gives a frame of 320 x 198.
        float pw = panel == null ? 200 : panel.getContentSize().a * panel.getScaleX();
        float ph = panel == null ? 100 : panel.getContentSize().b * panel.getScaleY();
        float w = pw + 2 * PAD, h = ph + 2 * PAD + TITLE_H;
        frame = h_2.node();
        frame.setContentSize(w, h);
        frame.setAnchorPoint(0.5f, 0.5f);
        frame.setPosition(getContentSize().a / 2, getContentSize().b / 2);
        j_2 bg = j_2.sprite("bg_panel2.png");
        bg.setAnchorPoint(0, 0);
        bg.setScaleX(w / bg.getContentSize().a);
        bg.setScaleY(h / bg.getContentSize().b);
        frame.addChild(bg);
        d_2 label = d_2.makeLabel(title, "Arial-BoldMT", 15);
        label.setColor(n.a.m.j_2.ccc3(255, 255, 0));
        label.setPosition(w / 2, h - PAD - TITLE_H / 2);
        frame.addChild(label);
        closeButton = new PageButton("tab_close.png", 1);
        closeButton.setTouchMargin(8, 8);
        // Anchored at its top-right corner, 4 units in from the frame's corner; the 8-unit touch
        // margin makes it easier to hit than its drawn size.
        closeButton.setAnchorPoint(1, 1);
        closeButton.setPosition(w - 4, h - 4);
        closeButton.setClickTarget(this, "onCloseClicked");
        // z 2 keeps the button above the panel at z 1, so it stays in front of a panel that
        // reaches the corner.
        frame.addChild(closeButton, 2);
        if (panel != null) {
            // Taken off any earlier parent without cleanup, so the caller's panel keeps its state.
            panel.removeFromParentAndCleanup(false);
            panel.setAnchorPoint(0, 0);
            panel.setPosition(PAD, PAD);
            frame.addChild(panel, 1);
        }
        addChild(frame);
        // Re-added only when the parent differs, so a second showPopup on the same parent rebuilds
        // in place.
        if (getParent() != parent) {
            removeFromParentAndCleanup(false);
            parent.addChild(this, GameController.POPUP_Z);
        }
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    /** What the close button does: closes the popup and calls the closed-box target. */
    public void onCloseClicked(Object sender) {
        // Dismisses before calling the target, so the target sees the popup closed and may show it
        // again.
        dismiss();
        NodeUtils.callTarget(closeTarget, closeMethod, this);
    }

    /** Closes the popup without calling the target; the panel is let go (it can be shown again). */
    public void dismiss() {
        // Removed without cleanup so the panel node stays usable; the check skips a panel the
        // caller has already moved elsewhere.
        if (panel != null && panel.getParent() == frame)
            frame.removeChild(panel, false);
        removeFromParentAndCleanup(false);
    }

    public PageButton getCloseButton() {
        return closeButton;
    }

    // modal: takes every touch its panel and close button did not take
    @Override
    public boolean ccTouchesBegan(MotionEvent e) {
        // Taking every touch while always swallowing keeps touches from reaching nodes behind the
        // popup for as long as it is on a parent.
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent e) {
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent e) {
        return true;
    }

    @Override
    public boolean isSwallowingTouches() {
        return true;
    }
}
