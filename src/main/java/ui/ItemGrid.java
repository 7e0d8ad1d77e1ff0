/*
 * Reuses ItemList's layout and touch handling unchanged, adding only the column count and a
 * cell-typed selection.
 */
package ui;

import n.a.h.h_2;

/**
 * An ItemList of GridItemNode cells in `columns` columns (left to right, then top-down), each
 * cell spacingX / spacingY from the next. selectedItem is the tapped cell.
 */
public class ItemGrid extends ItemList {
    public GridItemNode selectedItem;

    public ItemGrid(int columns, h_2 panel, float left, float bottom, float top, float right) {
        super(panel, left, bottom, top, right);
        // A count of zero or less becomes one column.
        this.columns = Math.max(1, columns);
    }

    @Override
    public GridItemNode getItemAtIndex(int i) {
        return (GridItemNode) super.getItemAtIndex(i);
    }

    @Override
    protected void setSelected(ListItemNode row) {
        super.setSelected(row);
        // Set on every selection, including null, so both fields always name the same cell.
        selectedItem = (GridItemNode) row;
    }
}
