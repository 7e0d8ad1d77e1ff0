/*
 * Holds one news list's state as a plain record. WallAnswers fills it from the page's current
 * fields just before a different list replaces them. The fields are public and unchecked, so
 * callers set them directly or through the eleven-argument constructor.
 */
package app.feed;

import java.util.Vector;

/**
 * A news list saved in NewsListPage.pendingQueue before a deeper list replaces it. The fields are
 * the arguments of NewsListPage.setNewsList, in the same order.
 */
public class NewsListState {
    public int mainType;
    public Vector items;
    public int pageCount;
    public int pageIndex;
    public byte chooseType;
    public String options;
    public String category;
    public int reservedId;
    public int categoryId;
    public byte subType;
    public byte typeCode;

    /**
     * Leaves every field at its Java default: zero numbers and null items, options and category.
     */
    public NewsListState() {
    }

    public NewsListState(int mainType, Vector items, int pageCount, int pageIndex, byte chooseType, String options,
            String category, int reservedId, int categoryId, byte subType, byte typeCode) {
        // Values are stored as given; items keeps the same Vector, so later changes to it show in
        // the saved state.
        this.mainType = mainType;
        this.items = items;
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
        this.chooseType = chooseType;
        this.options = options;
        this.category = category;
        this.reservedId = reservedId;
        this.categoryId = categoryId;
        this.subType = subType;
        this.typeCode = typeCode;
    }
}
