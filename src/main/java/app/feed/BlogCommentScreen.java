/*
 * Shows one page of comments for a target object and lets the user page through them, post a
 * comment, delete one, or act on a commenter. Page changes, posting and some option-menu actions
 * first detach pendingNode from the list and store it again through setNodeObject, then send a
 * request through GameController.c_request. setCommentList takes a page of items, puts pendingNode
 * back at index 0, appends an input row, and rebuilds the title and page buttons. Tapping a
 * comment stores it in selectedComment and opens the option menu, whose handler works on that
 * stored comment. One shared instance is created lazily and dropped by clearInstance.
 */
package app.feed;

import java.util.Vector;

import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import ui.ContextMenu;
import ui.ItemList;
import ui.ListItemNode;
import ui.OptionMenu;
import ui.PageButton;
import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;

public class BlogCommentScreen extends GameScreen {

    /**
     * Lazily created by getInstance; after clearInstance, the next getInstance builds a new screen
     * with fresh controls and state.
     */
    private static BlogCommentScreen sharedInstance;
    /**
     * Node kept at the top of the list across reloads. It is detached before each reload and
     * re-inserted at index 0 by setCommentList, so it must be non-null before any page change,
     * post or delete runs.
     */
    private ListItemNode pendingNode = null;
    // state of screen
    private byte listType;
    /**
     * Zero-based page index. The title and page buttons show it plus one.
     */
    private int currentPage;
    /**
     * Total number of pages as given to setCommentList. Zero makes the title show a zero count.
     */
    private int pageCount;
    /**
     * Together with ownership of a comment, decides whether option item 2 (delete) is visible. It
     * is passed back to the parent through getParentParams as a byte.
     */
    private boolean canEdit;
    // ------------------------------------------------------------------------
    // my controls
    private h_2 contentPanel;
    private h_2 naviPanel;
    private d_2 titleLabel;
    private ItemList commentList;
    private ContextMenu contextMenu;
    private OptionMenu optionMenu;
    /**
     * The last comment picked in the list, or null when the pick was not a NewsItem. The
     * option-menu handler and deleteComment act on it.
     */
    private NewsItem selectedComment;

    public static void clearInstance() {
        sharedInstance = null;
    }

    public static BlogCommentScreen getInstance() {
        if (BlogCommentScreen.sharedInstance == null) {
            sharedInstance = new BlogCommentScreen();
        }
        return sharedInstance;
    }

    public BlogCommentScreen() {
        screenId = 24;

        // create option menu
        optionMenu = new OptionMenu("Lựa chọn");
        // The option menu's items come from AppState, while its click handler is this screen's
        // onOptionMenuComment. The indexes 0 to 3 used in chooseExecute and onOptionMenuComment
        // refer to those items.
        AppState.setCActionsOnCommentOptionMenu(optionMenu);
        optionMenu.onActivate();
        optionMenu.setClickTarget(this, "onOptionMenuComment");

        // state of screen
        this.targetId = 0;
        canEdit = true;

        // ------------------------------------------------------------------------
        // background
        j_2 bg = j_2.sprite("background.jpg");
        bg.setPosition(c_2.ccp(this.getWidth() / 2.0f, this.getHeight() / 2.0f));
        this.addChild(bg);

        // ------------------------------------------------------------------------
        // content panel
        // frame
        j_2 panelSprite = j_2.sprite("bg_panel2.png");
        panelSprite.setAnchorPoint(c_2.ccp(0, 0));
        panelSprite.setPosition(c_2.ccp(0, 0));
        contentPanel = h_2.node();
        contentPanel.setContentSize(f_2.make(panelSprite.getContentSize().a, panelSprite.getContentSize().b));
        contentPanel.setAnchorPoint(c_2.ccp(0, 0));
        // Centres the panel horizontally using its scaled width and places it 7 units above the
        // bottom, e.g. screen 480, panel 400 at scale 1.0 gives x = 40.
        contentPanel.setPosition(c_2.ccp((this.getContentSize().a - contentPanel.getContentSize().a * GameController.scaleFactor) / 2, 7));
        contentPanel.addChild(panelSprite);
        this.addChild(contentPanel);

        // ------------------------------------------------------------------------
        // line tab
        j_2 lineTabSprite = j_2.sprite("tab2.png");
        float tabWidth = lineTabSprite.getContentSize().a;
        // Keeps only the right half of the texture. After this the sprite is tabWidth/2 wide, so the
        // scale below stretches that half across the full panel width.
        lineTabSprite.setTextureRect(n.a.m.d_2.make(tabWidth / 2, 0, tabWidth / 2, lineTabSprite.getContentSize().b));
        lineTabSprite.setScaleX(contentPanel.getContentSize().a / lineTabSprite.getContentSize().a);
        lineTabSprite.setAnchorPoint(c_2.ccp(0, 0));
        // Sits on top of the panel, at the panel's scaled height. The navigation line and the
        // title are both placed relative to this y.
        lineTabSprite.setPosition(c_2.ccp(0, contentPanel.getContentSize().b * GameController.scaleFactor));
        contentPanel.addChild(lineTabSprite);

        // ------------------------------------------------------------------------
        // line navi
        j_2 lineNaviSprite = j_2.sprite("title_search.png");
        lineNaviSprite.setAnchorPoint(c_2.ccp(0, 0));
        lineNaviSprite.setPosition(c_2.ccp(0, 0));
        h_2 lineNaviPanel = h_2.node();
        lineNaviPanel.setContentSize(f_2.make(lineNaviSprite.getContentSize().a, lineNaviSprite.getContentSize().b));
        lineNaviPanel.setAnchorPoint(c_2.ccp(0, 0));
        // Places the navigation strip directly below the tab line by subtracting its own scaled
        // height from the tab's y.
        lineNaviPanel.setPosition(c_2.ccp(0, lineTabSprite.getPosition().b - lineNaviPanel.getContentSize().b * GameController.scaleFactor));
        lineNaviPanel.addChild(lineNaviSprite);
        contentPanel.addChild(lineNaviPanel);

        // ------------------------------------------------------------------------
        // navigator
        naviPanel = h_2.node();
        naviPanel.setContentSize(lineNaviPanel.getContentSize());
        naviPanel.setAnchorPoint(c_2.ccp(0, 0));
        naviPanel.setPosition(c_2.ccp(0, 0));
        // Page buttons are added to naviPanel, a child sized like the strip. This lets
        // buildNaviButtons clear and refill them without touching the strip sprite.
        lineNaviPanel.addChild(naviPanel);

        // ------------------------------------------------------------------------
        // title
        titleLabel = d_2.makeLabel(" ", "Arial-BoldMT", 15);
        titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0));
        // Centred horizontally on the panel, 5 units above the tab line.
        titleLabel.setPosition(c_2.ccp(contentPanel.getContentSize().a * GameController.scaleFactor / 2, lineTabSprite.getPosition().b + 5));
        contentPanel.addChild(titleLabel);

        // comment list
        float h = lineNaviPanel.getContentSize().b;
        float lineH = GameController.scaleFactor * h;
        float lineY = 0;
        commentList = new ItemList(contentPanel, 0, lineY, lineH, 0);
        // Selections call chooseExecute, which opens the option menu only for NewsItem entries.
        commentList.setItemSelectedTarget(this, "chooseExecute");
        commentList.setAnchorPoint(c_2.ccp(0, 0));
        commentList.setPosition(c_2.ccp(0, 0));
        contentPanel.addChild(commentList);

        // ------------------------------------------------------------------------
        // context menu
        contextMenu = new ContextMenu();
        contextMenu.addItem(0, "Màn hình chính");
        contextMenu.onActivate();
        // Z-order 95 keeps the context menu above the panel and list. Its single item id 0 matches
        // the only case in onContextMenuClick.
        this.addChild(contextMenu, 95);
        contextMenu.setClickTarget(this, "onContextMenuClick");

        // other
        selectedComment = null;
    }

    /**
     * Rebuilds up to six buttons from left to right: first page, previous, current, next, last,
     * then "?". Each button keeps its zero-based target page as user data, and "?" keeps -1. A
     * page button is skipped when another button would show the same page. For example, with
     * pageCount 5 and currentPage 2, the buttons are 1, 2, 3, 4, 5 and "?". With currentPage 0,
     * they are 1, 2, 5 and "?".
     */
    public void buildNaviButtons() {
        if (naviPanel != null) {
            naviPanel.removeAllChildren(true);
        }

        PageButton button;
        float x = 5;
        float y = 8;
        // button 1
        if (currentPage == 0) {
            button = new PageButton("number_page.png", 1, 2);
        } else {
            button = new PageButton("number_page.png", 0, 2);
        }
        button.setTitle("1");
        button.setUserData(0);
        button.setClickTarget(this, "onNaviButtonClicked");
        button.setAnchorPoint(c_2.ccp(0, 0));
        button.setPosition(c_2.ccp(x, y));
        naviPanel.addChild(button);
        // Sets rather than adds, so the next button starts at the initial 5, plus the scaled
        // width, plus a 5-unit gap.
        x = button.getContentSize().a * GameController.scaleFactor + 5;
        x += 5;

        // button 2
        button = null;
        // Previous page is shown as label currentPage with target currentPage - 1. It is skipped
        // when currentPage is 1, because the previous page is then page 1, which the first button
        // already shows.
        if (pageCount > 1 && currentPage > 1) {
            button = new PageButton("number_page.png", 0, 2, "" + (currentPage));
            button.setUserData(currentPage - 1);
            button.setClickTarget(this, "onNaviButtonClicked");

        }
        if (button != null) {
            button.setAnchorPoint(c_2.ccp(0, 0));
            button.setPosition(c_2.ccp(x, y));
            naviPanel.addChild(button);
            x += button.getContentSize().a * GameController.scaleFactor + 5;
        }

        // button 3
        button = null;
        // The current page gets the highlighted style. It is skipped on page 0, which the first
        // button already shows highlighted.
        if (pageCount > 1 && currentPage > 0) {
            button = new PageButton("number_page.png", 1, 2, "" + (currentPage + 1));
            button.setUserData(currentPage);
            button.setClickTarget(this, "onNaviButtonClicked");

        }
        if (button != null) {
            button.setAnchorPoint(c_2.ccp(0, 0));
            button.setPosition(c_2.ccp(x, y));
            naviPanel.addChild(button);
            x += button.getContentSize().a * GameController.scaleFactor + 5;
        }

        // button 4
        button = null;
        // Next page is shown only when a page exists after the current one.
        if (pageCount > 1 && currentPage + 1 < pageCount) {
            button = new PageButton("number_page.png", 0, 2, "" + (currentPage + 2));
            button.setUserData(currentPage + 1);
            button.setClickTarget(this, "onNaviButtonClicked");

        }
        if (button != null) {
            button.setAnchorPoint(c_2.ccp(0, 0));
            button.setPosition(c_2.ccp(x, y));
            naviPanel.addChild(button);
            x += button.getContentSize().a * GameController.scaleFactor + 5;
        }

        // button 5
        button = null;
        // Last page is skipped when it is the current page or the next page, because buttons 3 or
        // 4 already show it.
        if (pageCount > 1 && currentPage != (pageCount - 1) && currentPage + 1 != (pageCount - 1)) {
            button = new PageButton("number_page.png", 0, 2, "" + pageCount);
            button.setUserData(pageCount - 1);
            button.setClickTarget(this, "onNaviButtonClicked");
        }
        if (button != null) {
            button.setAnchorPoint(c_2.ccp(0, 0));
            button.setPosition(c_2.ccp(x, y));
            naviPanel.addChild(button);
            x += button.getContentSize().a * GameController.scaleFactor + 5;
        }

        // button ?
        button = new PageButton("number_page.png", 0, 2);
        button.setTitle("?");
        // -1 makes onNaviButtonClicked ask for a page number instead of loading a page.
        button.setUserData(-1);
        button.setClickTarget(this, "onNaviButtonClicked");
        button.setAnchorPoint(c_2.ccp(0, 0));
        button.setPosition(c_2.ccp(x, y));
        naviPanel.addChild(button);
    }

    /**
     * With no pages, the title shows a zero count. With one page, it shows no page numbers.
     * Otherwise it shows a one-based position, e.g. currentPage 2 of pageCount 5 gives "3/5".
     */
    public void setTitle() {
        if (pageCount > 0) {
            if (pageCount == 1) {
                titleLabel.setString("Bình luận");
            } else {
                titleLabel.setString("Bình luận " + (currentPage + 1) + "/" + pageCount);
            }
        } else {
            titleLabel.setString("Bình luận (0)");
        }
    }

    // ------------------------------------------------------------------------
    // events
    @Override
    public void fly(boolean forward) {
        if (forward) {
            // fly(true) maps to case 2, which moves to the previous page. fly(false) maps to case
            // 3, which moves to the next page.
            gotoNewPage(2);
        } else {
            gotoNewPage(3);
        }
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        contextMenu.onToggleMenu(sender);
    }

    @Override
    public Object[] getParentParams() {
        // Packs the same five-slot layout that loadingScreen reads back: node, edit flag as a
        // byte, targetId, currentPage and listType. Slot 0 is whatever sits at index 0 of the
        // list, which is pendingNode once setCommentList has inserted it.
        return new Object[]{commentList.getItemAtIndex(0), (byte) (canEdit ? 1 : 0), targetId, currentPage, listType};
    }

    public void onNaviButtonClicked(Object sender) {
        PageButton button = (PageButton) sender;
        int page = (Integer) button.getUserData();
        if (page != -1) {
            currentPage = page;
            setTitle();
            // Detaching the node before the reload lets setCommentList insert the same node into
            // the new list at index 0.
            pendingNode.removeFromParentAndCleanup(true);
            this.setNodeObject(pendingNode, canEdit);
            // The title is updated before the request, so it already shows the requested page.
            GameController.c_request(this, 64, true, new Object[]{targetId, currentPage, listType});
        } else {
            showMessageInput(2, "Chuyển đến trang:", 28, 10, false);
        }
    }

    @Override
    public void loadingScreen(Object[] aoParam) {
        AppState.loading = true;
        ListItemNode node = (ListItemNode) aoParam[0];
        byte canEdit = (Byte) aoParam[1];
        this.setNodeObject(node, canEdit == 1);
        GameController.c_request(this, 64,
                true, new Object[]{aoParam[2], aoParam[3], aoParam[4]});
    }

    /**
     * Only stores the node and the flag. It does not attach or display the node.
     */
    public void setNodeObject(ListItemNode node, boolean canEdit) {
        pendingNode = node;
        this.canEdit = canEdit;
    }

    public void onContextMenuClick(Object sender) {
        ContextMenu menu = (ContextMenu) sender;
        switch (menu.selectedIndex) {
            case 0: { // main
                HomeMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
            }
        }
    }

    public void gotoNewPage(int np) {
        switch (np) {
            case 2: { // prev
                // Stops at page 0, so moving back from the first page sends no request.
                if (currentPage > 0) {
                    currentPage -= 1;
                    setTitle();
                    pendingNode.removeFromParentAndCleanup(true);
                    this.setNodeObject(pendingNode, canEdit);
                    GameController.c_request(this, 64,
                            true, new Object[]{targetId, currentPage, listType});
                }
                break;
            }
            case 3: { // next
                // Stops at the last page. With pageCount 0, the test 0 < -1 fails and nothing
                // happens.
                if (currentPage < pageCount - 1) {
                    currentPage += 1;
                    setTitle();
                    pendingNode.removeFromParentAndCleanup(true);
                    this.setNodeObject(pendingNode, canEdit);
                    GameController.c_request(this, 64,
                            true, new Object[]{targetId, currentPage, listType});
                }
                break;
            }
        }
    }

    // ------------------------------------------------------------------------
    // myfunc
    public void changeCommentCountOfObject(short change) {
    }

    /**
     * Replaces the screen state with the values from the page response, then rebuilds the list.
     * The items vector itself is modified: pendingNode, when set, goes to index 0, and a
     * CommentItem for the current user's avatar is appended last, so the list gets two extra
     * entries beyond the comments.
     */
    public void setCommentList(int objectId,
            int count,
            int page,
            Vector items,
            byte type) {
        this.targetId = objectId;
        pageCount = count;
        currentPage = page;
        listType = type;

        // title
        setTitle();

        // pending node goes first
        if (pendingNode != null) {
            // Must happen before setList, because getParentParams later reads index 0 to recover
            // this node.
            items.insertElementAt(pendingNode, 0);
        }
        items.add(new CommentItem(0, GameController.currentUser.avatarId));

        // set list
        commentList.setList(items, contentPanel);
        commentList.onActivate();

        // update nav button
        buildNaviButtons();
    }

    public void chooseExecute(Object sender) {
        ItemList list = (ItemList) sender;
        if (list.selectedItem instanceof NewsItem) {
            NewsItem comment = (NewsItem) list.selectedItem;
            selectedComment = comment;
            // Item 2 (delete) is shown when editing is allowed or the comment's groupId equals the
            // current user's id.
            optionMenu.setItemVisible(2, canEdit | comment.groupId == GameController.currentUser.id);
            // Item 3 is hidden when the relationship is 1 or the comment belongs to the current
            // user. Otherwise it is shown.
            optionMenu.setItemVisible(3, !(comment.getRelationship() == 1 | comment.groupId == GameController.currentUser.id));
            optionMenu.onActivate();
            optionMenu.openOptionMenu(GameController.rootLayer);
        } else {
            // Clearing the selection makes later option-menu clicks do nothing, e.g. after tapping
            // the pending node or the input row.
            selectedComment = null;
        }
    }

    public void onOptionMenuComment(Object sender) {
        OptionMenu optionMenu = (OptionMenu) sender;
        if (selectedComment instanceof NewsItem) {
            NewsItem comment = selectedComment;
            if (comment == null) {
                return;
            }
            if (optionMenu.selectedIndex == 0) { // thong tin
                // Set before the request, so the profile screen has this screen as its parent.
                UserProfileScreen.getInstance().setParentScreen(this);
                GameController.c_request(this, 69,
                        true, new Object[]{comment.groupId});
            } else if (optionMenu.selectedIndex == 1) {
                int commentId = comment.id;
                int userId = GameController.currentUser.id;
                int objectId = targetId;
                pendingNode.removeFromParentAndCleanup(true);
                this.setNodeObject(pendingNode, canEdit);
                // The request keeps currentPage and the object id, so the list is rebuilt on the
                // same page. pendingNode is detached beforehand, as for a page change.
                GameController.c_request(this, 67, true,
                        new Object[]{commentId, userId, objectId, (byte) 1, currentPage, (byte) 6});
            } else if (optionMenu.selectedIndex == 2) { // xoa binh luan
                // Only asks for confirmation under notify id 23. No delete request is sent from
                // here.
                GameController.showCNotifyMessage(23, "Bạn có đồng ý xóa bình luận này?", this);
            } else if (optionMenu.selectedIndex == 3) {
                // Sends the current user's id and the comment's groupId.
                GameController.c_request(this, 72, true, new Object[]{GameController.currentUser.id, comment.groupId});
            }
        }
    }

    /**
     * Whitespace-only text counts as empty and shows a notice without sending anything. Otherwise,
     * the trimmed text is sent with targetId, the user id and listType as request 65.
     */
    public void createNewComment(CommentItem item) {
        String text = item.getTextarea().getText().trim();
        if (text.length() == 0) {
            GameController.showCNotifyMessage(-1, "Yêu cầu nhập text", this);
        } else {
            pendingNode.removeFromParentAndCleanup(true);
            this.setNodeObject(pendingNode, canEdit);
            int userId = GameController.currentUser.id;
            GameController.c_request(this, 65, true, new Object[]{targetId, userId, text, listType});

            // update comment count
            this.changeCommentCountOfObject((short) 1);
        }
    }

    public void deleteComment() {
        if (selectedComment != null) {
            int commentId = selectedComment.id;
            // The delete is sent straight over the connection with type 6. Then the current page
            // is requested again, so the list reflects the removal. With no selected comment,
            // nothing is sent.
            GameController.connection.sendBlogDeleteObjectReq(commentId, targetId, (byte) 6);
            pendingNode.removeFromParentAndCleanup(true);
            this.setNodeObject(pendingNode, this.canEdit);
            GameController.c_request(this, 64, true, new Object[]{targetId, currentPage, listType});
        }
    }

    @Override
    public void messageBoxInputExecute(String s) {
        // Only input type 28, which the "?" page button opens, is handled. Other input types are
        // ignored.
        if (inputType == 28) {
            toPage(s);
        }
    }

    /**
     * Takes a one-based page number. Text that fails to parse leaves np at -1, which the range
     * check rejects like any value outside 1 to pageCount. For example, "3" with pageCount 5 loads
     * currentPage 2, while "0" or "6" only show an error notice.
     */
    public void toPage(String s) {
        int np = -1;
        try {
            np = Integer.parseInt(s);
        } catch (Exception e) {
        }
        if (np < 1 || np > pageCount) {
            GameController.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
        } else {
            np -= 1;
            currentPage = np;
            setTitle();
            pendingNode.removeFromParentAndCleanup(true);
            this.setNodeObject(pendingNode, canEdit);
            GameController.c_request(this, 64, true, new Object[]{targetId, currentPage, listType});
        }
    }
}
