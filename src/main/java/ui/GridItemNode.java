/*
 * Adds only the two spacings, which ItemList.layout reads for every cell.
 */
package ui;

/**
 * A cell of an ItemGrid: a row that the grid places in columns, spacingX / spacingY apart.
 */
public class GridItemNode extends ListItemNode {
    public int spacingX, spacingY;
}
