/*
 * Holds the two flags that a list row's press and drag states rest on. The hooks are empty or only
 * flip pressed, so a subclass adds the drawing and must call super to keep the flags right.
 * cancelMove clears moved before calling resetState, so an override of resetState already sees the
 * drag as ended.
 */
package ui;

import n.a.h.h_2;

/**
 * A row of an ItemList. The list lays rows out by their content size, calls onAppear while a row
 * is in view (each frame, so a photo that arrives late shows), onBeginSelect when a touch goes down
 * on it, onEndSelect when the tap selects it, and resetState when the touch turns into a drag.
 * Subclasses draw the highlight and call super.
 */
public class ListItemNode extends h_2 {
    /** Set while the row is dragged (the touch that went down on it became a scroll). */
    public boolean moved;
    /** Set between onBeginSelect and onEndSelect / resetState. */
    protected boolean pressed;

    public void onAppear() {
    }

    public void onBeginSelect() {
        pressed = true;
    }

    public void onEndSelect() {
        pressed = false;
    }

    public void resetState() {
        pressed = false;
    }

    /** Ends a drag or press on the row: back to the normal state. */
    public void cancelMove() {
        moved = false;
        resetState();
    }

    /** A fresh copy of the row; rows that can be copied override this. */
    @Override
    public ListItemNode clone() {
        // Throws for every row class that does not override it, so only rows that define their own
        // copy can be copied.
        throw new UnsupportedOperationException(getClass().getName() + " cannot be copied");
    }
}
