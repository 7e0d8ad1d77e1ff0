/*
 * A paged list of the current user's friend requests, kept as one shared instance. Pages are
 * fetched with request code 73, carrying the user id and a zero-based page index. setRequestList
 * takes a page of results; it stores the total, page count and index, then refreshes the title,
 * list and page buttons. Swipes (fly), the navigation buttons and a typed page number each update
 * pageIndex and the title before sending request 73. Tapping an item remembers it and opens the
 * option menu, whose first two actions send request 74 or 75 with the user id and the item's id.
 */
package app.feed;

import java.util.Vector;

import n.a.h.h_2;
import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import ui.ItemList;
import ui.OptionMenu;
import ui.PageButton;
import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;

public class FriendRequestScreen extends GameScreen {

    private static FriendRequestScreen instance = null;
    /* components */
    private OptionMenu optionMenu;
    private h_2 naviPanel;
    private h_2 listPanel;
    private d_2 titleLabel;
    private ItemList requestList;
    /* data */
    private int requestTotal;
    private int pageCount;
    /**
     * Zero-based, while titles and button labels show pageIndex + 1.
     */
    private int pageIndex;
    /**
     * Set in chooseExecute and read in onOptionMenuRequest. It keeps the last tapped item until
     * another tap replaces it.
     */
    private FriendRequestItem selectedRequest;

    public FriendRequestScreen() {
        /* components */
        super();
        screenId = 26;

        /* option menu */
        optionMenu = new OptionMenu("Lựa chọn");
        AppState.setCActionsOnRequestOptionMenu(optionMenu);
        optionMenu.onActivate();
        optionMenu.setClickTarget(this, "onOptionMenuRequest");

        selectedRequest = null;

        /* hiển thị background ở giữa màn hình */
        j_2 _background = j_2.sprite("background.jpg");
        float _w_screen = getWidth();
        float _h_screen = getHeight();
        _background.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        _background.setPosition(c_2.ccp(_w_screen / 2, _h_screen / 2));
        addChild(_background);

        j_2 _spr_panel_bg = j_2.sprite("bg_panel2.png");
        _spr_panel_bg.setAnchorPoint(c_2.ccp(0, 0));
        _spr_panel_bg.setPosition(c_2.ccp(0, 0));

        /* listPanel - contain popup frame */
        listPanel = h_2.node();
        listPanel.setContentSize(f_2.make(_spr_panel_bg.getContentSize().a, _spr_panel_bg.getContentSize().b));
        listPanel.setAnchorPoint(c_2.ccp(0, 0));
        listPanel.setPosition(c_2.ccp((this.getContentSize().a - listPanel.getContentSize().a * GameController.contentScale) / 2,
                7));
        listPanel.addChild(_spr_panel_bg);
        addChild(listPanel);

        j_2 _spr_panel_title = j_2.sprite("tab2.png");
        float _half_width = _spr_panel_title.getContentSize().a / 2;
        // Only the right half of the image is shown. It is then scaled horizontally by the panel
        // width over the sprite's width.
        _spr_panel_title.setTextureRect(n.a.m.d_2.make(_half_width, 0, _half_width, _spr_panel_title.getContentSize().b));
        _spr_panel_title.setScaleX(listPanel.getContentSize().a / _spr_panel_title.getContentSize().a);
        _spr_panel_title.setAnchorPoint(c_2.ccp(0, 0));
        // The title strip rests on the panel's scaled top edge.
        _spr_panel_title.setPosition(c_2.ccp(0, listPanel.getContentSize().b * GameController.contentScale));
        listPanel.addChild(_spr_panel_title);

        /* Tạo thanh navi panel  */
        j_2 _spr_navi_bg = j_2.sprite("title_search.png");
        _spr_navi_bg.setAnchorPoint(c_2.ccp(0, 0));
        _spr_navi_bg.setPosition(c_2.ccp(0, 0));
        h_2 _navi_bar = h_2.node();
        _navi_bar.setContentSize(f_2.make(_spr_navi_bg.getContentSize().a, _spr_navi_bg.getContentSize().b));
        _navi_bar.setAnchorPoint(c_2.ccp(0, 0));
        // The navigation bar sits directly below the title strip.
        _navi_bar.setPosition(c_2.ccp(0, _spr_panel_title.getPosition().b - _navi_bar.getContentSize().b * GameController.contentScale));
        _navi_bar.addChild(_spr_navi_bg);
        listPanel.addChild(_navi_bar);

        // Holds only the page buttons, so buildNaviButtons can clear them all with
        // removeAllChildren without touching the bar image.
        naviPanel = h_2.node();
        naviPanel.setContentSize(_navi_bar.getContentSize());
        naviPanel.setAnchorPoint(c_2.ccp(0, 0));
        naviPanel.setPosition(c_2.ccp(0, 0));
        _navi_bar.addChild(naviPanel);

        titleLabel = d_2.makeLabel(" ", "Arial-BoldMT", 15);
        titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0));
        // The title is centred over the panel, 5 units above the title strip's base.
        titleLabel.setPosition(c_2.ccp((listPanel.getContentSize().a * GameController.contentScale) / 2, _spr_panel_title.getPosition().b + 5));
        listPanel.addChild(titleLabel);

        // The scaled height of the navigation bar is passed to the list as _max_y_list.
        float _max_y_list = _navi_bar.getContentSize().b * GameController.contentScale;
        requestList = new ItemList(listPanel, 0, 0, _max_y_list, 0);
        requestList.setItemSelectedTarget(this, "chooseExecute");
        requestList.setAnchorPoint(c_2.ccp(0, 0));
        requestList.setPosition(c_2.ccp(0, 0));
        listPanel.addChild(requestList);
    }

    public static void clearInstance() {
        instance = null;
    }

    public static FriendRequestScreen getInstance() {
        if (instance == null) {
            instance = new FriendRequestScreen();
        }
        return instance;
    }

    /**
     * Buttons are laid out left to right, each x advancing by the previous button's scaled width
     * plus 5. userData holds the zero-based target page, or -1 for "?". Example with 5 pages at
     * index 2: "1", "2", "3" (current), "4", "5", "?". At index 3: "1", "3", "4", "5", "?", with
     * no ending button because the next page is already the last. With 0 or 1 pages only "1" and
     * "?" appear.
     */
    public void buildNaviButtons() {
        if (naviPanel != null) {
            naviPanel.removeAllChildren(true);
        }

        PageButton _button;
        PageButton _starting = null;
        PageButton _ending = null;
        PageButton _previous = null;
        PageButton _next = null;
        PageButton _current = null;

        /* nút starting */
        if (pageIndex == 0) {
            // On the first page the starting button gets 1 as its second argument, the value the
            // current-page button uses. No separate current button is made for page 0.
            _button = new PageButton("number_page.png", 1, 2);
        } else {
            _button = new PageButton("number_page.png", 0, 2);
        }
        _button.setTitle("1");
        _button.setUserData(0);
        _button.setClickTarget(this, "onNaviButtonClicked");
        _button.setAnchorPoint(c_2.ccp(0, 0));
        _button.setPosition(c_2.ccp(5, 8));
        naviPanel.addChild(_button);
        _starting = _button;
        // The first free x after the starting button: a 5 unit margin, its scaled width, then a 5
        // unit gap.
        float _space_x = 5 + _starting.getContentSize().a * GameController.contentScale + 5;

        /* nút Previous */
        if (pageCount > 1) {
            // Previous needs pageIndex above 1. At index 1 the previous page is page 0, which the
            // starting button already covers.
            if (pageIndex > 1) {
                // The label pageIndex is the one-based number of the page before the current one.
                _previous = new PageButton("number_page.png", 0, 2, "" + pageIndex);
                _previous.setUserData(pageIndex - 1);
                _previous.setClickTarget(this, "onNaviButtonClicked");
            }
        }

        if (_previous != null) {
            _previous.setAnchorPoint(c_2.ccp(0, 0));
            _previous.setPosition(c_2.ccp(_space_x, 8));
            naviPanel.addChild(_previous);
            _space_x = _space_x + _previous.getContentSize().a * GameController.contentScale + 5;
        }

        /* nút current */
        if (pageCount > 1) {
            if (pageIndex > 0) {
                _current = new PageButton("number_page.png", 1, 2, (pageIndex + 1) + "");
                _current.setUserData(pageIndex);
                _current.setClickTarget(this, "onNaviButtonClicked");
            }
        }

        if (_current != null) {
            _current.setAnchorPoint(c_2.ccp(0, 0));
            _current.setPosition(c_2.ccp(_space_x, 8));
            naviPanel.addChild(_current);
            _space_x = _space_x + _current.getContentSize().a * GameController.contentScale + 5;
        }

        /* nút next */
        if (pageCount > 1) {
            if ((pageIndex + 1) < (pageCount)) {
                _next = new PageButton("number_page.png", 0, 2, (pageIndex + 2) + "");
                _next.setUserData(pageIndex + 1);
                _next.setClickTarget(this, "onNaviButtonClicked");
            }
        }

        if (_next != null) {
            _next.setAnchorPoint(c_2.ccp(0, 0));
            _next.setPosition(c_2.ccp(_space_x, 8));
            naviPanel.addChild(_next);
            _space_x = _space_x + _next.getContentSize().a * GameController.contentScale + 5;
        }

        /* nút ending */
        if (pageCount > 1) {
            // The ending button is skipped when the current page or the next button is already the
            // last page, so no page number appears twice.
            if ((pageIndex != (pageCount - 1)) && ((pageIndex + 1) != (pageCount - 1))) {
                _ending = new PageButton("number_page.png", 0, 2, pageCount + "");
                _ending.setUserData(pageCount - 1);
                _ending.setClickTarget(this, "onNaviButtonClicked");
            }
        }

        if (_ending != null) {
            _ending.setAnchorPoint(c_2.ccp(0, 0));
            _ending.setPosition(c_2.ccp(_space_x, 8));
            naviPanel.addChild(_ending);
            _space_x = _space_x + _ending.getContentSize().a * GameController.contentScale + 5;
        }

        /* nút ? - nhập số trang cần chuyển đến */
        _button = new PageButton("number_page.png", 0, 2);
        _button.setTitle("?");
        _button.setUserData(-1);
        _button.setClickTarget(this, "onNaviButtonClicked");
        _button.setAnchorPoint(c_2.ccp(0, 0));
        _button.setPosition(c_2.ccp(_space_x, 8));
        naviPanel.addChild(_button);
    }

    public void chooseExecute(Object sender) {
        ItemList _item_list = (ItemList) sender;
        if (requestTotal > 0) {
            // The list's selected item must be a FriendRequestItem. The option menu opens on
            // GameController.rootLayer.
            selectedRequest = (FriendRequestItem) _item_list.selectedItem;
            optionMenu.openOptionMenu(GameController.rootLayer);
        }
    }

    @Override
    public void fly(boolean left) {
        if (left) {
            // A left fling moves to the earlier page, any other fling to the later one.
            gotoNewPage(2);
        } else {
            gotoNewPage(3);
        }
    }

    @Override
    public Object[] getParentParams() {
        // Has the same shape as the request 73 payload built in this class, so loadingScreen can
        // send it unchanged.
        return new Object[]{GameController.currentUser.id, pageIndex};
    }

    /* 2: trang trước, 3: trang sau */
    public void gotoNewPage(int dir) {
        switch (dir) {
            case 3:
                // At the first or last page nothing happens and no request is sent.
                if (pageIndex < (pageCount - 1)) {
                    pageIndex++;
                    setTitle();
                    GameController.c_request(this, 73, true, new Object[]{GameController.currentUser.id, pageIndex});
                }
                break;
            case 2:
                if (pageIndex > 0) {
                    pageIndex--;
                    setTitle();
                    GameController.c_request(this, 73, true, new Object[]{GameController.currentUser.id, pageIndex});
                }
                break;
        }
    }

    @Override
    public void loadingScreen(Object[] params) {
        AppState.loading = true;
        // params is forwarded untouched and is expected to be {user id, page index}, as
        // getParentParams builds it.
        GameController.c_request(this, 73, true, params);
    }

    @Override
    public void messageBoxInputExecute(String value) {
        switch (inputType) {
            // 28 is the input type passed to showMessageInput in onNaviButtonClicked, so typed
            // text for that box arrives here.
            case 28:
                toPage(value);
                break;
        }
    }

    public void onNaviButtonClicked(Object sender) {
        PageButton _button = (PageButton) sender;
        // The int given to setUserData comes back boxed, so the Integer cast holds. Clicking the
        // current page still re-requests it.
        int _page = (Integer) _button.getUserData();
        if (_page != -1) {
            pageIndex = _page;
            setTitle();
            GameController.c_request(this, 73, true, new Object[]{GameController.currentUser.id, pageIndex});
        } else {
            showMessageInput(2, "Chuyển đến trang:", 28, 10, false);
        }
    }

    public void onOptionMenuRequest(Object sender) {
        OptionMenu _option_menu = (OptionMenu) sender;
        if (requestTotal > 0) {
            int _action = _option_menu.selectedIndex;
            FriendRequestItem _friend_item = selectedRequest;
            if (_friend_item != null) {
                // Action 0 sends 74 and action 1 sends 75; any other index is ignored.
                if (_action == 0) {
                    GameController.c_request(this, 74, true, new Object[]{GameController.currentUser.id, _friend_item.getId()});
                } else if (_action == 1) {
                    GameController.c_request(this, 75, true, new Object[]{GameController.currentUser.id, _friend_item.getId()});
                }
            }
        }
    }

    public void setRequestList(int _request_total, Vector _request_list, int _page_count, int _page_index) {
        HomeMenuScreen.getInstance().firstLoad = true;
        requestTotal = _request_total;
        pageCount = _page_count;
        // pageCount and pageIndex are stored before setTitle and buildNaviButtons, because both
        // read them.
        pageIndex = _page_index;
        setTitle();
        requestList.setList(_request_list, listPanel);
        requestList.onActivate();
        buildNaviButtons();
    }

    public void setTitle() {
        // Examples: 0 pages gives "(0)", 1 page gives the bare title, and 5 pages at index 2 gives
        // "3/5".
        if (pageCount > 0) {
            if (pageCount == 1) {
                titleLabel.setString("Yêu cầu kết bạn");
            } else {
                titleLabel.setString("Yêu cầu kết bạn " + (pageIndex + 1) + "/" + pageCount);
            }
        } else {
            titleLabel.setString("Yêu cầu kết bạn (0)");
        }
    }

    public void toPage(String value) {
        int _page = -1;
        try {
            // A failed parse leaves -1, which the range check rejects. parseInt does not trim, so
            // " 3" also fails.
            _page = Integer.parseInt(value);
        } catch (Exception e) {
        }
        if ((_page >= 1) && (_page <= pageCount)) {
            // Converts the user's one-based number to an index. For example, "3" with 5 pages
            // becomes index 2, while "0" or "6" shows the notice.
            _page = _page - 1;
            pageIndex = _page;
            setTitle();
            GameController.c_request(this, 73, true, new Object[]{GameController.currentUser.id, pageIndex});
        } else {
            GameController.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
        }
    }
}
