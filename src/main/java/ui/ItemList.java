/*
 * Keeps a Vector of rows inside a container node whose y offset is the scroll position. layout
 * computes row positions and the total height, and scrollBy clamps the offset and hides rows
 * outside the view band. The touch handlers turn a press into either a drag or a tap. A tap counts
 * only when the finger ends on the row it started on without passing the slop, and then select
 * calls the target by name. setList comes before onActivate, since it swaps in the rows, resets
 * selection and lays them out.
 */
package ui;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import android.view.MotionEvent;

import n.a.f.b_2;
import n.a.h.h_2;
import n.a.m.c_2;
import n.a.m.f_2;
import utils.NodeUtils;
import utils.ScreenUtils;

/**
 * A vertical list of ListItemNode rows inside a parent's content size, less the insets (left,
 * bottom, top, right). Rows are laid out top-down from below the top inset; a drag scrolls them,
 * a tap selects one: selectedItem is set and the target method is called by name with the list
 * as sender. Rows out of view are hidden; rows in view get onAppear() each frame.
 */
public class ItemList extends b_2 {
    /** How far a touch moves before it is a drag rather than a tap. */
    static final float DRAG_SLOP = 8;

    public ListItemNode selectedItem;

    /**
     * Insets from the node's edges; touches outside them are not claimed, and rows outside them
     * are hidden.
     */
    protected final float left, bottom, top, right;
    /** Rows per line (ItemGrid: the column count). */
    protected int columns = 1;
    protected Vector items = new Vector();
    /** Holds the rows; its y is the scroll offset. */
    protected final h_2 container = h_2.node();
    /**
     * scrollY stays between 0 and contentHeight minus the view height, and is 0 when all rows fit.
     */
    protected float scrollY, contentHeight;

    private Object target;
    private String targetMethod;
    /**
     * tracking means the current touch began inside the insets; dragging means it passed the slop
     * and can no longer select.
     */
    private boolean tracking, dragging;
    private float startX, startY, lastY;
    private ListItemNode pressedRow;

    public ItemList(h_2 parent, float left, float bottom, float top, float right) {
        this.left = left;
        this.bottom = bottom;
        this.top = top;
        this.right = right;
        // A null parent keeps the current size.
        fitTo(parent);
        container.setAnchorPoint(0, 0);
        addChild(container);
        setIsTouchEnabled(true);
    }

    public void setItemSelectedTarget(Object target, String method) {
        this.target = target;
        this.targetMethod = method;
    }

    /** Shows rows (a Vector of ListItemNode, kept as the list) in parent's area, scrolled to the top. */
    public void setList(Vector rows, h_2 parent) {
        fitTo(parent);
        // Old rows are detached without cleanup, and only if they are still in the container.
        for (Object o : items) {
            h_2 n = (h_2) o;
            if (n.getParent() == container)
                container.removeChild(n, false);
        }
        // The given Vector itself becomes the list; null gives an empty one.
        items = rows == null ? new Vector() : rows;
        for (Object o : items) {
            ListItemNode row = (ListItemNode) o;
            // A row still attached elsewhere is detached first, and its press state is cleared.
            row.removeFromParentAndCleanup(false);
            row.moved = false;
            row.resetState();
            container.addChild(row);
        }
        setSelected(null);
        pressedRow = null;
        tracking = false;
        scrollY = 0;
        // layout ends with scrollBy(0), which also clamps the offset and sets visibility.
        layout();
    }

    /** Lays the rows out again and shows the ones in view (onAppear). */
    public void onActivate() {
        layout();
        appear();
    }

    public Vector getListItem() {
        return items;
    }

    public ListItemNode getItemAtIndex(int i) {
        return i >= 0 && i < items.size() ? (ListItemNode) items.get(i) : null;
    }

    /** What a tap on row index does (highlight, select, call the target). */
    public void selectItem(int index) {
        ListItemNode row = getItemAtIndex(index);
        if (row != null) {
            row.onBeginSelect();
            select(row);
        }
    }

    /** Scrolls by dy (positive: the rows move up), kept within the list's length. */
    public void scrollBy(float dy) {
        // With contentHeight 500 and a view 300 tall, max is 200, so scrollY 150 plus dy 100 stops
        // at 200.
        float max = Math.max(0, contentHeight - viewHeight());
        scrollY = Math.max(0, Math.min(max, scrollY + dy));
        container.setPosition(0, scrollY);
        updateVisibility();
    }

    public float getScrollY() {
        return scrollY;
    }

    @Override
    public void visit(GL10 gl) {
        // Runs before each draw, so rows in view get onAppear every frame.
        appear();
        super.visit(gl);
    }

    // ---- touches ----

    @Override
    public boolean ccTouchesBegan(MotionEvent e) {
        c_2 p = toLocal(e);
        // A touch outside the inset area returns false, so this list does not track it.
        if (p.a < left || p.a > getContentSize().a - right || p.b < bottom || p.b > getContentSize().b - top)
            return false;
        tracking = true;
        dragging = false;
        startX = p.a;
        startY = lastY = p.b;
        pressedRow = rowAt(p);
        if (pressedRow != null)
            pressedRow.onBeginSelect();
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent e) {
        if (!tracking)
            return false;
        c_2 p = toLocal(e);
        // a finger that moved past the slop either way (a scroll or a sideways fling) selects nothing
        if (!dragging && (Math.abs(p.b - startY) > DRAG_SLOP || Math.abs(p.a - startX) > DRAG_SLOP)) {
            dragging = true;
            if (pressedRow != null) {
                pressedRow.moved = true;
                pressedRow.resetState();
            }
        }
        if (dragging) {
            // Scrolls by the vertical movement since the last event, so the rows follow the
            // finger.
            scrollBy(p.b - lastY);
            lastY = p.b;
        }
        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent e) {
        if (!tracking)
            return false;
        tracking = false;
        ListItemNode row = pressedRow;
        pressedRow = null;
        if (row != null) {
            row.moved = false;
            // Selects only on ACTION_UP with no drag and the finger still over the pressed row;
            // any other ending clears the row's state.
            if (!dragging && e.getActionMasked() == MotionEvent.ACTION_UP && rowAt(toLocal(e)) == row)
                select(row);
            else
                row.resetState();
        }
        return true;
    }

    @Override
    public boolean isSwallowingTouches() {
        return true;
    }

    // ---- inner workings ----

    /** Sets selectedItem (ItemGrid also sets its own typed field). */
    protected void setSelected(ListItemNode row) {
        selectedItem = row;
    }

    private void select(ListItemNode row) {
        // The previous pick is cleared only when a different row is picked.
        if (selectedItem != null && selectedItem != row)
            selectedItem.resetState();
        row.onEndSelect();
        setSelected(row);
        // The target runs after selectedItem is set, so it can read the picked row from the list
        // passed as sender.
        NodeUtils.callTarget(target, targetMethod, this);
    }

    private void fitTo(h_2 parent) {
        if (parent != null) {
            f_2 s = parent.getContentSize();
            setContentSize(s.a, s.b);
        }
    }

    private float viewHeight() {
        return getContentSize().b - top - bottom;
    }

    /** Places the rows in lines of `columns`, top-down, each line as tall as its tallest cell. */
    protected void layout() {
        // Take height 400, top 20 and 2 columns of 100-tall cells with spacing 5. y starts at 380,
        // and the first line is 105 tall, so its cells sit at 275. A third cell opens a second
        // line at 170, the step below brings y to 170, and contentHeight is 210.
        float y = getContentSize().b - top;
        float lineHeight = 0, x = left;
        int col = 0;
        for (Object o : items) {
            ListItemNode row = (ListItemNode) o;
            int sx = 0, sy = 0;
            if (row instanceof GridItemNode) {
                sx = ((GridItemNode) row).spacingX;
                sy = ((GridItemNode) row).spacingY;
            }
            if (col == 0) {
                x = left + sx;
                lineHeight = 0;
            }
            f_2 s = row.getContentSize();
            lineHeight = Math.max(lineHeight, s.b * row.getScaleY() + sy);
            row.setAnchorPoint(0, 0);
            row.setPosition(x, y - s.b * row.getScaleY() - sy);
            x += s.a * row.getScaleX() + sx;
            if (++col == columns) {
                col = 0;
                y -= lineHeight;
            }
        }
        // Closes a last line that has fewer cells than columns.
        if (col != 0)
            y -= lineHeight;
        contentHeight = getContentSize().b - top - y;
        scrollBy(0);
    }

    private void updateVisibility() {
        float viewTop = getContentSize().b - top;
        for (Object o : items) {
            ListItemNode row = (ListItemNode) o;
            // Adding scrollY gives the row's position in the list's own space rather than the
            // container's.
            float y0 = row.getPosition().b + scrollY;
            float y1 = y0 + row.getContentSize().b * row.getScaleY();
            row.setVisible(y1 > bottom && y0 < viewTop);
        }
    }

    private void appear() {
        // Iterates a copy, so an onAppear that changes the list cannot disturb this loop.
        for (Object o : new Vector(items)) {
            ListItemNode row = (ListItemNode) o;
            if (row.getVisible() && row.getParent() == container)
                row.onAppear();
        }
    }

    private c_2 toLocal(MotionEvent e) {
        return convertToNodeSpace(ScreenUtils.convertToRealCoor(e.getX(), e.getY()));
    }

    private ListItemNode rowAt(c_2 p) {
        for (Object o : items) {
            ListItemNode row = (ListItemNode) o;
            if (!row.getVisible() || row.getParent() != container)
                continue;
            // Goes through world space, so the container's scroll offset is taken into account.
            c_2 q = row.convertToNodeSpace(convertToWorldSpace(p));
            if (q.a >= 0 && q.b >= 0 && q.a <= row.getContentSize().a && q.b <= row.getContentSize().b)
                return row;
        }
        return null;
    }
}
