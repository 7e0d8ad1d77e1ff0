/*
 * Keeps values and texts as parallel lists with one shared index, which is -1 until the first add
 * and 0 after it. The buttons reach onPrevious and onNext by name through their click targets, and
 * each step wraps the index and rewrites the label. onActivate sizes the layout to the widest
 * text, so it must be called again after choices are added for them to fit.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

import n.a.f.b_2;
import n.a.h.d_2;

/**
 * Picks one of a list of (value, text) choices: "<" and ">" buttons step through them and the
 * text of the current one is shown between.
 */
public class ValuePicker extends b_2 {
    static final float GAP = 6;

    private final List<Integer> values = new ArrayList<Integer>();
    private final List<String> texts = new ArrayList<String>();
    private int index = -1;
    private final PageButton prev, next;
    private final d_2 label;

    public ValuePicker() {
        // Both buttons use state 0 of a two-frame strip, so pressing shows frame 1.
        prev = new PageButton("number_page.png", 0, 2, "<");
        next = new PageButton("number_page.png", 0, 2, ">");
        prev.setClickTarget(this, "onPrevious");
        next.setClickTarget(this, "onNext");
        label = d_2.makeLabel("", "ArialMT", 15);
        label.setColor(n.a.m.j_2.ccc3(0, 0, 0));
        prev.setAnchorPoint(0, 0);
        next.setAnchorPoint(0, 0);
        label.setAnchorPoint(0.5f, 0.5f);
        addChild(prev);
        addChild(label);
        addChild(next);
        // Lays out with no choices yet, so the text column has its minimum width of 120.
        onActivate();
    }

    public void add(int value, String text) {
        values.add(value);
        texts.add(text);
        // add does not update the label; the first text shows only after setValue, a step or
        // onActivate.
        if (index < 0)
            index = 0;
    }

    /** Shows the choice with this value (an unknown value changes nothing). */
    public void setValue(int value) {
        int i = values.indexOf(value);
        if (i >= 0)
            index = i;
        // The label is rewritten even for an unknown value, so it always matches the current
        // index.
        label.setString(index < 0 ? "" : texts.get(index));
    }

    /** The current choice's value (0 when there is none). */
    public int getValue() {
        return index < 0 ? 0 : values.get(index);
    }

    public String getText() {
        return index < 0 ? "" : texts.get(index);
    }

    /** Lays the buttons and the text out for the widest choice. */
    public void onActivate() {
        float textW = 120;
        for (String t : texts)
            textW = Math.max(textW, d_2.makeLabel(t, "ArialMT", 15).getContentSize().a);
        float bw = prev.getContentSize().a, h = prev.getContentSize().b;
        prev.setPosition(0, 0);
        label.setString(getText());
        label.setPosition(bw + GAP + textW / 2, h / 2);
        next.setPosition(bw + 2 * GAP + textW, 0);
        // Example: with buttons 30 wide and a text column of 120, prev is at 0, the text is
        // centred at 96, next is at 162, and the total width is 192.
        setContentSize(2 * bw + 2 * GAP + textW, h);
    }

    /** The "<" button: the choice before (wraps round). */
    public void onPrevious(Object sender) {
        step(-1);
    }

    /** The ">" button: the choice after (wraps round). */
    public void onNext(Object sender) {
        step(1);
    }

    private void step(int d) {
        if (values.isEmpty())
            return;
        // Adding the size before the modulo keeps the result non-negative: with 3 choices,
        // stepping index 0 by -1 gives (0 - 1 + 3) % 3 = 2.
        index = (index + d + values.size()) % values.size();
        label.setString(texts.get(index));
    }
}
