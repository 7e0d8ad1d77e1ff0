/*
 * Every change of text, margins or width runs layout, which drops all line labels, wraps the text
 * again with a fresh Paint, keeps as many lines as fit maxHeight, and stacks them from the top
 * down. Widths are measured with the same Paint used for wrapping, so the content size matches the
 * wrap rather than the line labels' own sizes. A colour change alone recolours the existing lines
 * without a new layout.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Paint;
import android.graphics.Typeface;

import n.a.h.d_2;
import n.a.h.h_2;

/**
 * Text wrapped at word boundaries to a width (measured with an Android Paint, text size = font
 * size), one label per line, lineHeight apart. maxHeight > 0 limits the number of lines. The
 * content size is the widest line by the lines' height, plus the margins on each side.
 */
public class TextLabel extends h_2 {
    private final String font;
    private final int fontSize, lineHeight;
    private final float maxHeight;
    private n.a.m.j_2 color;
    private float width;
    private String text = "";
    private boolean emoParse;
    private int marginX, marginY;
    private final List<d_2> lines = new ArrayList<d_2>();

    public TextLabel(String font, n.a.m.j_2 color, int fontSize, float width, float maxHeight, int lineHeight) {
        this.font = font;
        this.color = color;
        this.fontSize = fontSize;
        this.width = width;
        this.maxHeight = maxHeight;
        // A line height of zero or less falls back to the font size.
        this.lineHeight = lineHeight > 0 ? lineHeight : fontSize;
        // Lays out the empty text once, giving a zero content size.
        layout();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        layout();
    }

    public String getText() {
        return text;
    }

    /** Whether emoticon codes would be drawn as images (no emoticon images here: text is kept). */
    public void setEmoParse(boolean emoParse) {
        // Only stored; layout never reads it.
        this.emoParse = emoParse;
    }

    public boolean getEmoParse() {
        return emoParse;
    }

    /** Space left and right (x) and above and below (y) the text. */
    public void setMargin(int x, int y) {
        marginX = x;
        marginY = y;
        layout();
    }

    public void setFontColor(n.a.m.j_2 color) {
        this.color = color;
        for (d_2 l : lines)
            l.setColor(color);
    }

    public n.a.m.j_2 getFontColor() {
        return color;
    }

    /** The width the text wraps at (margins included). */
    public void setWidth(float width) {
        this.width = width;
        layout();
    }

    /** The wrapped lines. */
    public List<String> getLines() {
        List<String> r = new ArrayList<String>();
        for (d_2 l : lines)
            r.add(l.getString());
        return r;
    }

    private void layout() {
        for (d_2 l : lines)
            removeChild(l, true);
        lines.clear();
        Paint paint = paint();
        List<String> wrapped = wrap(paint, text, width - 2 * marginX);
        // The line limit is the height inside the margins divided by lineHeight, at least one,
        // with no limit when maxHeight is zero or less. Example: maxHeight 28, margins 0 and
        // lineHeight 14 give 2, and any further wrapped lines are dropped.
        int max = maxHeight > 0 ? Math.max(1, (int) ((maxHeight - 2 * marginY) / lineHeight)) : Integer.MAX_VALUE;
        float w = 0;
        for (String s : wrapped) {
            if (lines.size() == max)
                break;
            d_2 l = d_2.makeLabel(s, font, fontSize);
            l.setColor(color);
            l.setAnchorPoint(0, 0);
            lines.add(l);
            w = Math.max(w, measure(paint, s));
        }
        // The height counts only the kept lines, so cut-off text does not make the label taller.
        float h = lines.size() * lineHeight + 2 * marginY;
        for (int i = 0; i < lines.size(); i++) {
            lines.get(i).setPosition(marginX, h - marginY - (i + 1) * lineHeight);
            addChild(lines.get(i));
        }
        // Empty text has zero width but still the margin height.
        setContentSize(lines.isEmpty() ? 0 : w + 2 * marginX, h);
    }

    private Paint paint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        paint.setTypeface(font != null && font.toLowerCase().contains("bold") ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return paint;
    }

    /** The width of s; a Paint that does not scale with the text size (some test hosts) gives half the size per letter. */
    private float measure(Paint paint, String s) {
        float w = paint.measureText(s);
        // Example: at size 14, a 10-letter string measured under 21 is taken as 70 wide.
        return w < s.length() * fontSize * 0.15f ? s.length() * fontSize * 0.5f : w;
    }

    private List<String> wrap(Paint paint, String s, float maxW) {
        List<String> out = new ArrayList<String>();
        // Empty text gives no lines, not one empty line.
        if (s.length() == 0)
            return out;
        // The -1 limit keeps empty pieces, so blank lines and repeated spaces survive; "a\n\nb"
        // gives three paragraphs.
        for (String para : s.split("\n", -1)) {
            String line = "";
            for (String word : para.split(" ", -1)) {
                String next = line.length() == 0 ? word : line + " " + word;
                // Breaks before a word once adding it would overflow, but never before the first
                // word of a line; a maxW of zero or less turns wrapping off.
                if (maxW > 0 && line.length() > 0 && measure(paint, next) > maxW) {
                    out.add(line);
                    next = word;
                }
                // a word wider than the line is cut where it overflows
                while (maxW > 0 && next.length() > 1 && measure(paint, next) > maxW) {
                    int n = 1;
                    // Finds the longest prefix that fits, at least one character, so even a single
                    // character wider than maxW still moves the cut forward.
                    while (n + 1 < next.length() && measure(paint, next.substring(0, n + 1)) <= maxW)
                        n++;
                    out.add(next.substring(0, n));
                    next = next.substring(n);
                }
                line = next;
            }
            // The last line of each paragraph is always added, even when it is empty.
            out.add(line);
        }
        return out;
    }
}
