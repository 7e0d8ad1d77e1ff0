/*
 * Shows a paged list of private messages for the current user and lets the user view, reply to,
 * delete or open the sender's profile for a selected message. One shared instance comes from
 * getInstance; the constructor builds the panels, option menu, context menu and edit button. Each
 * page change stores currentPage, refreshes the title and issues request 82 with the user id and
 * page. The reply arrives through setMessageList, which fills the list and rebuilds the page
 * buttons from pageCount and currentPage. The edit button's userData (0 or 1) decides whether a
 * tap on a list item opens the option menu or leaves edit mode.
 */
package app.feed;

import java.util.Iterator;
import java.util.Vector;

import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;

import ui.ContextMenu;
import ui.ItemList;
import ui.OptionMenu;
import ui.PageButton;
import ui.SearchPopup;
import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;

public class PrivateMessageScreen extends GameScreen {

    /**
     * Shared instance; clearInstance drops it so the next getInstance call builds a new screen
     * with fresh layout and zeroed page state.
     */
    private static PrivateMessageScreen instance;

    private ItemList messageListView;

    /**
     * naviPanel holds only page buttons and is emptied and refilled by each buildNaviButtons call;
     * contentPanel holds the background, tab, title row, title label and list.
     */
    private h_2 naviPanel, contentPanel;

    private OptionMenu optionMenu;

    private ContextMenu contextMenu;

    /**
     * Set from setMessageList and passed unchanged to the permission panel opened from context
     * menu entry 0.
     */
    private byte sendPermission;

    private MessageItem selectedMessage;

    private d_2 titleLabel;

    /**
     * currentPage is zero-based and pageCount is the total, so the title and buttons show
     * currentPage + 1.
     */
    private int currentPage, pageCount;

    /**
     * messageCount is the size of the last list received and gates selection and every option menu
     * action; newMessageCount only drops locally when an unread message is viewed.
     */
    private short messageCount, newMessageCount;

    /**
     * Its userData is 0 in normal mode and 1 in edit mode; chooseExecute and both toggle methods
     * read or write it.
     */
    private PageButton editButton;

    public PrivateMessageScreen() {
        screenId = 32;
        optionMenu = new OptionMenu("Lựa chọn");
        // The menu is cleared first so it holds just these four entries, whose ids 0 to 3 match
        // the cases in onOptionMenuMessage.
        optionMenu.removeAll();
        optionMenu.addItem(0, "Xem", "image_blog24.png", AppState.viewIcon, AppState.iconSize);
        optionMenu.addItem(1, "Trả lời", "image_blog24.png", AppState.replyIcon, AppState.iconSize);
        optionMenu.addItem(2, "Xóa tin nhắn", "image_blog24.png", AppState.deleteIcon, AppState.iconSize);
        optionMenu.addItem(3, "Tài khoản", "po.png", 3, 8);
        optionMenu.onActivate();
        optionMenu.setClickTarget(this, "onOptionMenuMessage");
        selectedMessage = null;
        j_2 background = j_2.sprite("background.jpg");
        background.setPosition(c_2.ccp(getWidth() / 2.0F, getHeight() / 2.0F));
        addChild(background);

        j_2 bg = j_2.sprite("bg_panel2.png");
        bg.setAnchorPoint(c_2.ccp(0, 0));
        bg.setPosition(c_2.ccp(0, 0));

        contentPanel = h_2.node();
        contentPanel.setContentSize(f_2.make(bg.getContentSize().a, bg.getContentSize().b));
        contentPanel.setAnchorPoint(c_2.ccp(0, 0));
        // Centres the panel horizontally using its scaled width: x = (screen width - panel width *
        // scale) / 2, lifted 7 above the bottom.
        contentPanel.setPosition(c_2.ccp((getContentSize().a - contentPanel.getContentSize().a * GameController.scale) / 2, 7));
        contentPanel.addChild(bg);
        addChild(contentPanel);

        j_2 tab = j_2.sprite("tab2.png");
        float tabWidth = tab.getContentSize().a;
        // Keeps the right half of the tab image: the rect starts at tabWidth / 2 and is tabWidth /
        // 2 wide.
        tab.setTextureRect(n.a.m.d_2.make(tabWidth / 2, 0, tabWidth / 2, tab.getContentSize().b));
        // Stretches the tab horizontally by panel width divided by the tab's current width, so it
        // spans the panel.
        tab.setScaleX(contentPanel.getContentSize().a / tab.getContentSize().a);
        tab.setAnchorPoint(c_2.ccp(0, 0));
        tab.setPosition(c_2.ccp(0, contentPanel.getContentSize().b * GameController.scale));
        contentPanel.addChild(tab);

        j_2 tile = j_2.sprite("title_search.png");
        tile.setAnchorPoint(c_2.ccp(0, 0));
        tile.setPosition(c_2.ccp(0, 0));

        h_2 titlePanel = h_2.node();
        titlePanel.setContentSize(f_2.make(tile.getContentSize().a, tile.getContentSize().b));
        titlePanel.setAnchorPoint(c_2.ccp(0, 0));
        // Places the title row directly under the tab by subtracting its scaled height from the
        // tab's y.
        titlePanel.setPosition(c_2.ccp(0, tab.getPosition().b - titlePanel.getContentSize().b * GameController.scale));
        titlePanel.addChild(tile);
        contentPanel.addChild(titlePanel);

        naviPanel = h_2.node();
        naviPanel.setContentSize(titlePanel.getContentSize());
        naviPanel.setAnchorPoint(c_2.ccp(0, 0));
        naviPanel.setPosition(c_2.ccp(0, 0));

        editButton = new PageButton("edit_content.png", 1, 2);
        editButton.setTitle("Sửa");
        editButton.setUserData(0);
        editButton.setClickTarget(this, "onEditMessageClicked");
        editButton.setAnchorPoint(c_2.ccp(0, 0));
        // Right-aligns the edit button in the title row with a 3 unit margin, using scaled widths
        // for both.
        editButton.setPosition(c_2.ccp(titlePanel.getContentSize().a * GameController.scale - editButton.getContentSize().a * GameController.scale - 3, 8));
        titlePanel.addChild(editButton);

        // The page buttons sit in the same title row, starting at its left edge, while the edit
        // button stays at the right.
        titlePanel.addChild(naviPanel);

        titleLabel = d_2.makeLabel("Tin nhắn", contentPanel.getContentSize().a * GameController.scale - 10, 20, n.a.h.f_2.CENTER, "Arial-BoldMT", 15);
        titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0));
        titleLabel.setPosition(c_2.ccp(contentPanel.getContentSize().a * GameController.scale / 2, tab.getPosition().b + 5));
        contentPanel.addChild(titleLabel);

        messageListView = new ItemList(contentPanel, 0, 0, titlePanel.getContentSize().b * GameController.scale, 0);
        // A tap on a list item is routed to chooseExecute.
        messageListView.setItemSelectedTarget(this, "chooseExecute");
        messageListView.setAnchorPoint(c_2.ccp(0, 0));
        messageListView.setPosition(c_2.ccp(0, 0));

        contentPanel.addChild(messageListView);

        contextMenu = new ContextMenu();
        contextMenu.addItem(0, "Quyền gửi tin");
        contextMenu.addItem(1, "Xóa TN đã đọc");
        contextMenu.addItem(2, "Xóa toàn bộ TN");
        contextMenu.onActivate();
        // Added with z-order 95 so the context menu draws over the other children of the screen.
        addChild(contextMenu, 95);
        contextMenu.setClickTarget(this, "onContextMenuClick");
    }

    public static void clearInstance() {
        instance = null;
    }

    public static PrivateMessageScreen getInstance() {
        if (instance == null) {
            instance = new PrivateMessageScreen();
        }
        return instance;
    }

    /**
     * Lays out page buttons left to right: "1", the previous page, the current page, the next
     * page, the last page, then "?". Example with pageCount 5 and currentPage 2: "1", "2"
     * (userData 1), "3" (userData 2, same style argument 1 as a selected first button), "4"
     * (userData 3), "5" (userData 4), "?". With currentPage 0 only "1" (style 1), "2" and, when
     * pageCount > 2, the last page appear before "?".
     */
    public void buildNaviButtons() {
        if (naviPanel != null) {
            naviPanel.removeAllChildren(true);
        }

        PageButton first, pre, current, next, last, other;

        if (currentPage == 0) {
            first = new PageButton("number_page.png", 1, 2);
        } else {
            first = new PageButton("number_page.png", 0, 2);
        }
        first.setTitle("1");
        first.setUserData(0);
        first.setClickTarget(this, "onNaviButtonClicked");
        first.setAnchorPoint(c_2.ccp(0, 0));
        first.setPosition(c_2.ccp(5, 8));
        naviPanel.addChild(first);

        // posX starts after the first button plus a 5 unit gap and grows by each placed button's
        // scaled width plus 5.
        float posX = (first.getContentSize().a * GameController.scale) + 5 + 5;

        pre = null;
        // Needs currentPage > 1 so the previous-page button never repeats page 1, which the first
        // button already shows; its label currentPage is the previous page's one-based number.
        if (pageCount > 1 && currentPage > 1) {
            pre = new PageButton("number_page.png", 0, 2, "" + currentPage);
            pre.setUserData(currentPage - 1);
            pre.setClickTarget(this, "onNaviButtonClicked");
        }
        if (pre != null) {
            pre.setAnchorPoint(c_2.ccp(0, 0));
            pre.setPosition(c_2.ccp(posX, 8));
            naviPanel.addChild(pre);
            posX += (pre.getContentSize().a * GameController.scale) + 5;
        }

        current = null;
        // Skipped on page 0 because the first button already stands for that page.
        if (pageCount > 1 && currentPage > 0) {
            current = new PageButton("number_page.png", 1, 2, "" + (currentPage + 1));
            current.setUserData(currentPage);
            current.setClickTarget(this, "onNaviButtonClicked");
        }
        if (current != null) {
            current.setAnchorPoint(c_2.ccp(0, 0));
            current.setPosition(c_2.ccp(posX, 8));
            naviPanel.addChild(current);
            posX += (current.getContentSize().a * GameController.scale) + 5;
        }

        next = null;
        if (pageCount > 1 && currentPage + 1 < pageCount) {
            next = new PageButton("number_page.png", 0, 2, "" + (currentPage + 2));
            next.setUserData(currentPage + 1);
            next.setClickTarget(this, "onNaviButtonClicked");
        }
        if (next != null) {
            next.setAnchorPoint(c_2.ccp(0, 0));
            next.setPosition(c_2.ccp(posX, 8));
            naviPanel.addChild(next);
            posX += (next.getContentSize().a * GameController.scale) + 5;
        }

        last = null;
        // Skipped when the current or next button already shows the final page, so the last page
        // number is not shown twice.
        if (pageCount > 1 && (currentPage != pageCount - 1 && currentPage + 1 != pageCount - 1)) {
            last = new PageButton("number_page.png", 0, 2, "" + pageCount);
            last.setUserData(pageCount - 1);
            last.setClickTarget(this, "onNaviButtonClicked");
        }
        if (last != null) {
            last.setAnchorPoint(c_2.ccp(0, 0));
            last.setPosition(c_2.ccp(posX, 8));
            naviPanel.addChild(last);
            posX += (last.getContentSize().a * GameController.scale) + 5;
        }

        // userData -1 asks the user for a page number
        other = new PageButton("number_page.png", 0, 2);
        other.setTitle("?");
        other.setUserData(-1);
        other.setClickTarget(this, "onNaviButtonClicked");
        other.setAnchorPoint(c_2.ccp(0, 0));
        other.setPosition(c_2.ccp(posX, 8));
        naviPanel.addChild(other);
    }

    public void chooseExecute(Object sender) {
        if (messageCount > 0) {
            // selectedMessage is only updated when the list holds messages, so it may still point
            // at an item from an earlier list.
            selectedMessage = (MessageItem) ((ItemList) sender).selectedItem;
        }

        // In edit mode a tap ends edit mode instead of opening the option menu.
        if (((Integer) editButton.getUserData()).intValue() == 1) {
            offEditState();
        } else if (messageCount > 0) {
            optionMenu.openOptionMenu(GameController.rootLayer);
        }
    }

    public void deleteMessage() {
        // Uses selectedMessage, so it must run after a selection; the following request 82 reloads
        // the same page so the list reflects the deletion.
        GameController.connection.sendBlogDeleteObjectReq(selectedMessage.getId(), GameController.currentUser.id, (byte) 4);
        GameController.c_request(this, 82, true, new Object[]{GameController.currentUser.id, currentPage});
    }

    @Override
    public void fly(boolean isForward) {
        super.fly(isForward);
        // Forward maps to gotoNewPage(2), which moves to the previous page; backward maps to 3,
        // the next page.
        if (isForward) {
            gotoNewPage(2);
        } else {
            gotoNewPage(3);
        }
    }

    @Override
    public Object[] getParentParams() {
        // Same parameters as the page request, so returning to this screen reloads the page it was
        // on.
        return new Object[]{GameController.currentUser.id, currentPage};
    }

    /**
     * dir 2 steps back and 3 steps forward, each only inside 0 to pageCount - 1; any other value
     * or an out-of-range step sends nothing. The title is updated before the request goes out.
     */
    public void gotoNewPage(int dir) {
        switch (dir) {
            case 2:
                if (currentPage > 0) {
                    currentPage--;
                    setTitle();
                    GameController.c_request(this, 82, true, new Object[]{GameController.currentUser.id, currentPage});
                }
                break;
            case 3:
                if (currentPage < pageCount - 1) {
                    currentPage++;
                    setTitle();
                    GameController.c_request(this, 82, true, new Object[]{GameController.currentUser.id, currentPage});
                }
                break;
        }
    }

    @Override
    public void loadingScreen(Object[] params) {
        super.loadingScreen(params);
        AppState.loading = true;
        GameController.c_request(this, 82, true, params);
    }

    @Override
    public void messageBoxInputExecute(String text) {
        // Type 28 is the page-number prompt opened by the "?" button in onNaviButtonClicked.
        if (inputType == 28) {
            toPage(text);
        }
    }

    /**
     * Resets the edit button and every list item to normal mode, the same as the second branch of
     * onEditMessageClicked.
     */
    public void offEditState() {
        editButton.setUserData(0);
        editButton.setTitle("Sửa");
        Vector items = messageListView.getListItem();
        for (Iterator it = items.iterator(); it.hasNext();) {
            ((MessageItem) it.next()).changeEditState(false);
        }
    }

    public void onContextMenuClick(Object sender) {
        switch (((ContextMenu) sender).selectedIndex) {
            case 0: {
                PermissionPanel selectPanel = PermissionPanel.getInstance();
                selectPanel.setPermission(-1, sendPermission, "Quyền gửi tin nhắn", "Những ai có quyền gửi tin nhắn cho bạn:", (byte) 4);
                SearchPopup popup = new SearchPopup();
                popup.setClosedBoxTarget(selectPanel, "onPopupPanelClosed");
                popup.setPanel(selectPanel);
                popup.setTitle("Quyền xem tường của bạn");
                popup.showPopup(GameController.rootLayer);
            }
            break;
            case 1: {
                // Entries 1 and 2 both send request 122 and differ only in the leading short code,
                // 4 or 5.
                GameController.c_request(this, 122, true, new Object[]{(short) 4, 0, new byte[0]});
            }
            break;
            case 2: {
                GameController.c_request(this, 122, true, new Object[]{(short) 5, 0, new byte[0]});
            }
            break;
        }
    }

    /**
     * Toggles edit mode: userData 0 becomes 1 and puts every list item into edit state, any other
     * value goes back to 0 and clears it.
     */
    public void onEditMessageClicked(Object sender) {
        PageButton edit = (PageButton) sender;
        int tag = ((Integer) edit.getUserData()).intValue();
        if (tag == 0) {
            edit.setUserData(1);
            edit.setTitle("Xong");

            Vector items = messageListView.getListItem();
            for (Iterator it = items.iterator(); it.hasNext();) {
                ((MessageItem) it.next()).changeEditState(true);
            }
        } else {
            edit.setUserData(0);
            edit.setTitle("Sửa");
            Vector items = messageListView.getListItem();
            for (Iterator it = items.iterator(); it.hasNext();) {
                ((MessageItem) it.next()).changeEditState(false);
            }
        }
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        contextMenu.onToggleMenu(sender);
    }

    public void onNaviButtonClicked(Object sender) {
        PageButton button = (PageButton) sender;
        int page = ((Integer) button.getUserData()).intValue();
        // userData -1 marks the "?" button; any other value is a zero-based page to load directly.
        if (page != -1) {
            currentPage = page;
            setTitle();
            GameController.c_request(this, 82, true, new Object[]{GameController.currentUser.id, currentPage});
        } else {
            // The typed text comes back through messageBoxInputExecute with input type 28 and is
            // checked in toPage.
            showMessageInput(2, "Chuyển đến trang:", 28, 10, false);
        }
    }

    public void onOptionMenuMessage(Object sender) {
        OptionMenu options = (OptionMenu) sender;
        // Every action relies on selectedMessage, which chooseExecute only sets when messages
        // exist.
        if (messageCount > 0) {
            switch (options.selectedIndex) {
                case 0:
                    viewMessage(selectedMessage);
                    break;
                case 1:
                    ComposeMessageScreen writeScreen = ComposeMessageScreen.getInstance();
                    writeScreen.setNewScreen(selectedMessage.getAuthor_id(),
                            selectedMessage.getAuthor_name(),
                            selectedMessage.getSubjectText(), (byte) 0);
                    writeScreen.setParentScreen(this);
                    GameController.setScreen(writeScreen, 1);
                    break;
                case 2:
                    // Asks for confirmation under id 26 instead of deleting at once.
                    GameController.showCNotifyMessage(26,
                            "Bạn có đồng ý xóa tin nhắn?",
                            this);
                    break;
                case 3:
                    UserProfileScreen prof = UserProfileScreen.getInstance();
                    prof.setParentScreen(this);
                    // The profile screen gets this screen as parent before request 69 is sent with
                    // the sender's id.
                    GameController.c_request(this, 69, true, new Object[]{selectedMessage.getAuthor_id()});
                    break;
                default:
                    break;
            }
        }
    }

    public void setMessageList(Vector messageList, short newMessageCount, int pageCount, int currentPage, byte permission) {
        HomeMenuScreen.getInstance().firstLoad = true;
        setNew_message_count(newMessageCount);
        // messageCount takes the list size, so an empty list disables selection and the option
        // menu.
        messageCount = (short) messageList.size();
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        // The permission argument is stored as the send permission that the context menu's permission
        // panel shows.
        setPermission_send_pm(permission);
        setTitle();
        // The list is filled before activation, and the buttons are rebuilt last because they
        // depend on the pageCount and currentPage stored above.
        messageListView.setList(messageList, contentPanel);
        messageListView.onActivate();
        buildNaviButtons();
    }

    public void setNew_message_count(short new_message_count) {
        this.newMessageCount = new_message_count;
    }

    public void setPermission_send_pm(byte permission_send_pm) {
        this.sendPermission = permission_send_pm;
    }

    /**
     * Examples: newMessageCount 3 with pageCount 1 gives "Tin nhắn (3)"; pageCount 4 with
     * currentPage 1 gives "Tin nhắn (3) 2/4"; pageCount 0 always gives "(0)" whatever the counter
     * holds.
     */
    public void setTitle() {
        if (pageCount > 0) {
            if (pageCount == 1) {
                titleLabel.setString("Tin nhắn (" + newMessageCount + ")");
            } else {
                titleLabel.setString("Tin nhắn (" + newMessageCount + ") " + (currentPage + 1) + "/" + pageCount);
            }
        } else {
            titleLabel.setString("Tin nhắn (0)");
        }
    }

    public void toPage(String pageStr) {
        int page = -1;
        try {
            // Text that does not parse leaves page at -1, which then fails the range check.
            page = Integer.parseInt(pageStr);
        } catch (Exception e) {
        }
        // Accepts 1 to pageCount and stores it zero-based: "3" with pageCount 5 sets currentPage
        // 2. With pageCount 0 every input is rejected.
        if (page >= 1 && page <= pageCount) {
            currentPage = page - 1;
            setTitle();
            GameController.c_request(this, 82, true, new Object[]{GameController.currentUser.id, currentPage});
        } else {
            GameController.showCNotifyMessage(-1,
                    "Số trang bạn nhập không đúng", this);
        }
    }

    public void viewMessage(MessageItem messageItem) {
        // The request carries the read flag as it was before this call; only an unread item (0) is
        // then marked 1, so the counter drops once per message.
        GameController.c_request(this, 83, true, new Object[]{messageItem.getId(), messageItem.getIsRead()});
        if (messageItem.getIsRead() == 0) {
            messageItem.setIsRead((byte) 1);
            newMessageCount--;
            setTitle();
        }
    }
}
