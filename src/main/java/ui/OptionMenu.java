/*
 * Keeps a list of entries between showings and rebuilds the whole panel from it each time the menu
 * opens, is activated, or has an entry's text changed while open. Each built entry node carries
 * its id as user data, and the touch handlers match a released touch against those nodes, so a
 * choice always reports an id rather than a position. While the menu is open, touches are
 * swallowed from the touch-down until the release. choose closes the menu before calling the
 * target, so the target can reopen it.
 */
package ui;

import java.util.ArrayList;
import java.util.List;

import android.view.MotionEvent;

import n.a.f.b_2;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import vip.game.biggroup.GameController;
import utils.NodeUtils;
import utils.ScreenUtils;

/**
 * A popup menu of entries given by id (text, optional icon). openOptionMenu(parent) shows the
 * visible entries in a panel in the middle of the window, as a modal layer on parent; a tap on an
 * entry closes the menu, sets selectedIndex to the entry's id and calls the click target's method
 * by name with the menu as sender; a tap outside the panel closes it.
 */
public class OptionMenu extends b_2 {
    /**
     * Sizes in window units: ENTRY_H is the height of each entry row and of the title row, PAD is
     * the border, and MIN_W is the smallest panel width.
     */
    static final float ENTRY_H = 30, PAD = 8, MIN_W = 160;
    static final String FONT = "ArialMT";

    /** The id of the chosen entry (-1 before any choice). */
    public int selectedIndex = -1;

    protected final String title;
    protected final List<Item> items = new ArrayList<Item>();
    /** The panel of the last build: background, title and one node per entry (user data = id). */
    protected h_2 panel;
    /**
     * The entry nodes of the current panel, in the same order as the visible items; every build
     * clears and refills it.
     */
    private final List<h_2> entries = new ArrayList<h_2>();
    private Object target;
    private String method;
    /**
     * True from a touch-down taken while open until its release, so moves and the release are
     * swallowed only for a touch the menu took.
     */
    private boolean tracking;

    static class Item {
        final int id;
        String text;
        final String icon;
        final int frame, size;
        boolean visible = true;

        Item(int id, String text, String icon, int frame, int size) {
            this.id = id;
            this.text = text;
            this.icon = icon;
            this.frame = frame;
            this.size = size;
        }
    }

    public OptionMenu(String title) {
        // A null title becomes empty, which build treats as no title row.
        this.title = title == null ? "" : title;
        // Starts hidden; isOpen needs the menu to be both visible and on a parent.
        setVisible(false);
        setIsTouchEnabled(true);
    }

    public void addItem(int id, String text) {
        addItem(id, text, null, -1, 0);
    }

    /** An entry with the whole image as its icon. */
    public void addItem(int id, String text, String icon) {
        addItem(id, text, icon, -1, 0);
    }

    /**
     * An entry whose icon is frame `frame` of the image strip `icon`; size is the strip's frame
     * count or its frame width, whichever gives the squarer frame.
     */
    public void addItem(int id, String text, String icon, int frame, int size) {
        // Ids are not checked for duplicates: find, setItemVisible and setItemText act on the
        // first entry with an id, while every duplicate still gets its own row.
        items.add(new Item(id, text, icon, frame, size));
    }

    public void removeAll() {
        items.clear();
    }

    public void setItemVisible(int id, boolean visible) {
        // Unlike setItemText this does not rebuild, so an open menu shows the change only after
        // the next build (onActivate or openOptionMenu).
        Item it = find(id);
        if (it != null)
            it.visible = visible;
    }

    public void setItemText(int id, String text) {
        Item it = find(id);
        if (it != null)
            it.text = text;
        // An unknown id still causes a rebuild while open, which changes nothing visible.
        if (isOpen())
            build();
    }

    public void setClickTarget(Object target, String method) {
        this.target = target;
        this.method = method;
    }

    /** Builds the panel again from the entries (their texts and visibility). */
    public void onActivate() {
        build();
    }

    /** Shows the menu as a modal layer on parent. */
    public void openOptionMenu(h_2 parent) {
        // Moves the menu only when it sits on another node; reopening on the same parent keeps its
        // place among that parent's children.
        if (getParent() != parent) {
            removeFromParentAndCleanup(false);
            parent.addChild(this, GameController.POPUP_Z);
        }
        build();
        setVisible(true);
    }

    public boolean isOpen() {
        return getVisible() && getParent() != null;
    }

    /** Closes the menu without a choice. */
    public void close() {
        setVisible(false);
        tracking = false;
        if (detachOnClose())
            removeFromParentAndCleanup(false);
    }

    /** Whether close() takes the menu off its parent (a ContextMenu stays on its screen). */
    protected boolean detachOnClose() {
        return true;
    }

    /** What a tap on entry id does: closes the menu, sets selectedIndex and calls the target. */
    public void choose(int id) {
        // selectedIndex is set before closing, so the target can read the chosen id from the
        // sender; the call comes last, so the target may reopen or rebuild the menu.
        selectedIndex = id;
        close();
        NodeUtils.callTarget(target, method, this);
    }

    /** The ids of the visible entries, in order. */
    public int[] getVisibleIds() {
        List<Integer> ids = new ArrayList<Integer>();
        for (Item it : items)
            if (it.visible)
                ids.add(it.id);
        int[] r = new int[ids.size()];
        for (int i = 0; i < r.length; i++)
            r[i] = ids.get(i);
        return r;
    }

    // ---- touches: modal while open ----

    @Override
    public boolean ccTouchesBegan(MotionEvent e) {
        // Takes the touch only while open; a closed menu lets every touch through because tracking
        // stays false.
        tracking = isOpen();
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
        // A cancel or any ending other than a normal release ends tracking, chooses nothing and
        // leaves the menu open.
        if (e.getActionMasked() != MotionEvent.ACTION_UP)
            return true;
        c_2 p = ScreenUtils.convertToRealCoor(e.getX(), e.getY());
        // Entries are tried first because they lie inside the panel; a tap on the panel that
        // misses every entry (the title or the border) does nothing.
        for (h_2 entry : entries)
            if (ScreenUtils.hits(entry, p, 0, 0)) {
                choose((Integer) entry.getUserData());
                return true;
            }
        // With no panel built, every tap closes the menu.
        if (panel == null || !ScreenUtils.hits(panel, p, 0, 0))
            close();
        return true;
    }

    @Override
    public boolean isSwallowingTouches() {
        return true;
    }

    // ---- building ----

    /** Where the panel goes in this (window-sized) layer: the middle. */
    protected void placePanel(h_2 panel) {
        panel.setAnchorPoint(0.5f, 0.5f);
        // Uses the layer's own size, so the panel is centred only if the layer has been given the
        // window size.
        panel.setPosition(getContentSize().a / 2, getContentSize().b / 2);
    }

    protected void build() {
        // The old panel is removed with cleanup, so nodes from an earlier build must not be kept;
        // entries is cleared to match.
        if (panel != null)
            removeChild(panel, true);
        entries.clear();
        panel = h_2.node();
        List<d_2> labels = new ArrayList<d_2>();
        List<j_2> icons = new ArrayList<j_2>();
        float width = MIN_W;
        for (Item it : items) {
            if (!it.visible)
                continue;
            d_2 label = d_2.makeLabel(it.text, FONT, 15);
            j_2 icon = it.icon == null ? null : icon(it);
            labels.add(label);
            icons.add(icon);
            // A row needs PAD for the entry's inset, PAD before the icon or text, PAD on the
            // right, plus a square icon column. Example: a label 200 wide with an icon needs 200 +
            // 24 + 30 = 254, which beats MIN_W of 160.
            width = Math.max(width, label.getContentSize().a + 3 * PAD + (icon == null ? 0 : ENTRY_H));
        }
        d_2 titleLabel = title.length() == 0 ? null : d_2.makeLabel(title, "Arial-BoldMT", 15);
        if (titleLabel != null)
            width = Math.max(width, titleLabel.getContentSize().a + 2 * PAD);
        // Example: three visible entries and a title give 3 * 30 + 16 + 30 = 136.
        float height = labels.size() * ENTRY_H + 2 * PAD + (titleLabel == null ? 0 : ENTRY_H);
        panel.setContentSize(width, height);

        j_2 bg = j_2.sprite("single_frame.png");
        bg.setAnchorPoint(0, 0);
        // The background is stretched to the panel size, whatever the image's own size.
        bg.setScaleX(width / bg.getContentSize().a);
        bg.setScaleY(height / bg.getContentSize().b);
        panel.addChild(bg);
        if (titleLabel != null) {
            titleLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
            // The title is centred in the top row, PAD below the top edge.
            titleLabel.setPosition(width / 2, height - PAD - ENTRY_H / 2);
            panel.addChild(titleLabel);
        }

        // Rows are laid from the top down: y starts above the first row's slot and drops ENTRY_H
        // before each row, so the last visible entry lands at y = PAD.
        float y = PAD + labels.size() * ENTRY_H;
        int i = 0;
        for (Item it : items) {
            if (!it.visible)
                continue;
            y -= ENTRY_H;
            h_2 entry = h_2.node();
            entry.setContentSize(width - 2 * PAD, ENTRY_H);
            entry.setPosition(PAD, y);
            entry.setUserData(it.id);
            float x = PAD;
            // labels and icons were filled in the same skip-invisible order as this loop, so index
            // i pairs them with this item.
            j_2 icon = icons.get(i);
            if (icon != null) {
                icon.setAnchorPoint(0, 0.5f);
                // The icon is shrunk to leave 3 units above and below within the row, and never
                // enlarged; max(1, ...) keeps an icon of zero size from dividing by zero.
                icon.setScale(Math.min(1, (ENTRY_H - 6) / Math.max(1, icon.getContentSize().b)));
                icon.setPosition(x, ENTRY_H / 2);
                entry.addChild(icon);
                // The text starts after a square column ENTRY_H wide, whatever the icon's scaled
                // width.
                x += ENTRY_H;
            }
            d_2 label = labels.get(i++);
            label.setAnchorPoint(0, 0.5f);
            label.setPosition(x, ENTRY_H / 2);
            entry.addChild(label);
            panel.addChild(entry);
            entries.add(entry);
        }
        placePanel(panel);
        addChild(panel);
    }

    private static j_2 icon(Item it) {
        j_2 s = j_2.sprite(it.icon);
        // A negative frame or a size of zero or less means the whole image is the icon.
        if (it.frame < 0 || it.size <= 0)
            return s;
        float w = s.getContentSize().a, h = s.getContentSize().b;
        float byCount = w / it.size, byWidth = it.size;
        // Picks the reading of size whose frame width is closer to the image height. Example: a
        // 200 x 40 strip with size 5 gives 40 by count and 5 by width; 40 is closer to 40, so
        // frames are 40 wide and frame 2 starts at 80.
        float fw = Math.abs(byCount - h) <= Math.abs(byWidth - h) ? byCount : byWidth;
        s.setTextureRect(n.a.m.d_2.make(it.frame * fw, 0, fw, h));
        return s;
    }

    private Item find(int id) {
        for (Item it : items)
            if (it.id == id)
                return it;
        return null;
    }
}
