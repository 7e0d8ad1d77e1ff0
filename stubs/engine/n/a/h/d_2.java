// Stand-in for the cocos2d engine (not the real engine): the text label.
package n.a.h;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A one-line text label. makeLabel(text, font, size) measures its content size with an Android
 * Paint (text size = font size; width = measureText, height from the font metrics) and measures
 * again on setString; makeLabel(text, w, h, align, font, size) keeps the given box as its size.
 * The anchor point starts at the centre. Nothing is drawn.
 */
public class d_2 extends h_2 {
    private String text;
    private final String fontName;
    private final float fontSize;
    private final f_2 alignment;
    private final boolean fixedSize;
    private n.a.m.j_2 color = n.a.m.j_2.ccc3(255, 255, 255);

    private d_2(String text, String fontName, float fontSize, f_2 alignment, boolean fixedSize) {
        this.text = text == null ? "" : text;
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.alignment = alignment;
        this.fixedSize = fixedSize;
        setAnchorPoint(0.5f, 0.5f);
    }

    public static d_2 makeLabel(String text, String fontName, float fontSize) {
        d_2 l = new d_2(text, fontName, fontSize, f_2.LEFT, false);
        l.measure();
        return l;
    }

    public static d_2 makeLabel(String text, float w, float h, f_2 alignment, String fontName, float fontSize) {
        d_2 l = new d_2(text, fontName, fontSize, alignment, true);
        l.setContentSize(w, h);
        return l;
    }

    public void setString(String text) {
        this.text = text == null ? "" : text;
        if (!fixedSize)
            measure();
    }

    public String getString() {
        return text;
    }

    public f_2 getAlignment() {
        return alignment;
    }

    public void setColor(n.a.m.j_2 color) {
        this.color = color;
    }

    public n.a.m.j_2 getColor() {
        return color;
    }

    private void measure() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        // Only a name containing "bold" changes the face here; cocos2d's label loads the named
        // font, from the app's assets or as a system typeface.
        boolean bold = fontName != null && fontName.toLowerCase().contains("bold");
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float h = fm.descent - fm.ascent;
        // a Paint without font metrics (some test hosts) still gives a line the font size tall
        setContentSize(paint.measureText(text), h > 0 ? h : fontSize);
    }
}
