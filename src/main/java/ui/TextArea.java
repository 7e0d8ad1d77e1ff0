/*
 * Pairs a stretched frame sprite with a TextLabel whose height is limited to the box height minus
 * padding; setContentSize keeps both matched to the box, so resizing the area wraps the text
 * again. A tap is tracked from a touch-down inside the box to a release inside it, and then
 * GameController.inputBox is opened on this area with the prompt.
 */
package ui;

import android.view.MotionEvent;

import n.a.f.b_2;
import n.a.h.j_2;
import utils.ScreenUtils;
import vip.game.biggroup.GameController;

/**
 * A text box (width x 36 unless set) showing its text wrapped in dark letters on a frame; a tap
 * on it opens GameController.inputBox to edit the text.
 */
public class TextArea extends b_2 {
    /**
     * HEIGHT is the default box height; PAD is the inset of the text from every edge.
     */
    static final float HEIGHT = 36, PAD = 4;

    private j_2 frame;
    private TextLabel label;
    private String prompt = "";
    private boolean tracking;

    public TextArea(String font, float width) {
        frame = j_2.sprite("single_frame.png");
        frame.setAnchorPoint(0, 0);
        addChild(frame);
        // A maxHeight of HEIGHT - 2 * PAD = 28 with a line height of 14 allows two lines of text.
        label = new TextLabel(font, n.a.m.j_2.ccc3(0, 0, 0), 14, width - 2 * PAD, HEIGHT - 2 * PAD, 14);
        // Anchor (0, 1) makes the position that setContentSize gives, PAD in from the top-left
        // corner, the label's top-left corner.
        label.setAnchorPoint(0, 1);
        addChild(label);
        // Runs after frame and label exist, so this call sets their scale, wrap width and
        // position.
        setContentSize(width, HEIGHT);
        setIsTouchEnabled(true);
    }

    public String getText() {
        return label.getText();
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setEmoParse(boolean emoParse) {
        label.setEmoParse(emoParse);
    }

    /** The prompt shown above the text while it is edited. */
    public void setPrompt(String prompt) {
        this.prompt = prompt == null ? "" : prompt;
    }

    /** What a tap does: opens the input box on this text. */
    public void edit() {
        GameController.inputBox.open(this, prompt);
    }

    @Override
    public void setContentSize(float w, float h) {
        super.setContentSize(w, h);
        if (frame == null)
            return; // the layer's constructor sets a size before this one runs
        frame.setScaleX(w / frame.getContentSize().a);
        frame.setScaleY(h / frame.getContentSize().b);
        label.setWidth(w - 2 * PAD);
        label.setPosition(PAD, h - PAD);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent e) {
        tracking = hit(e);
        return tracking;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent e) {
        return tracking;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent e) {
        if (!tracking)
            return false;
        tracking = false;
        // Only a normal release still inside the box opens the editor; dragging out or a cancel
        // does nothing.
        if (e.getActionMasked() == MotionEvent.ACTION_UP && hit(e))
            edit();
        return true;
    }

    @Override
    public boolean isSwallowingTouches() {
        return true;
    }

    private boolean hit(MotionEvent e) {
        return ScreenUtils.hits(this, ScreenUtils.convertToRealCoor(e.getX(), e.getY()), 0, 0);
    }
}
