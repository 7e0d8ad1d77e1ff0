/*
 * Shows one page of a user's albums in a list, with page-number buttons, a search menu, a context
 * menu and, for the owner, a per-album option menu. User actions become numbered requests through
 * GameController.c_request. setAlbumList takes a loaded page, stores the user id, page count and
 * page index, picks menus by ownership, and rebuilds the list, title and page buttons. pageIndex,
 * pageCount, searchMode and searchKey are the shared state: navigation methods change pageIndex
 * and then call requestListAlbum, which sends these values together with userId. getInstance keeps
 * one lazily built instance, and clearInstance drops it.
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
import ui.OptionMenu;
import ui.PageButton;
import ui.SearchPopup;
import vip.game.biggroup.ByteUtils;
import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;

public class BlogAlbumPage extends GameScreen {
    /**
     * Set by getInstance and nulled by clearInstance, so the next getInstance builds a new page
     * with a fresh layout and menus.
     */
    private static BlogAlbumPage instance = null;
    private boolean isOwner;
    private int albumCount;
    private int pageIndex;
    private int pageCount;
    private AlbumItem selectedAlbum;
    /**
     * Tests bit 29 (536870912 is 2 to the 29th) of the user flags once, when the page object is
     * built, so later changes to the flags are not seen here.
     */
    private boolean albumFeatureEnabled = (GameController.currentUser.flags & 536870912) > 0;
    /**
     * 0 means a search by searchKey; any other value lists all albums, and requestListAlbum then
     * resets searchKey to a single space.
     */
    private byte searchMode = 1;
    private String searchKey = " ";
    private OptionMenu ownerMenu;
    private OptionMenu searchMenu;
    /**
     * Either ownerMenu or null, as chosen by setAlbumList; chooseExecute opens the album directly
     * when this is null.
     */
    private OptionMenu currentMenu;
    private h_2 listPanel;
    private h_2 naviPanel;
    private d_2 titleLabel;
    private ItemList albumList;
    private ContextMenu contextMenu;

    public BlogAlbumPage() {
        this.pageSize = 30;
        // Item ids 0, 1, 2, 4 and 6 are the cases switched on in onOptionMenu.
        ownerMenu = new OptionMenu("L\u1ef1a ch\u1ecdn");
        ownerMenu.addItem(0, "Xem", "om.png");
        ownerMenu.addItem(1, "X\u00f3a album", "om.png");
        ownerMenu.addItem(2, "Thay t\u00ean", "om.png");
        ownerMenu.addItem(4, "Quy\u1ec1n xem", "om.png");
        ownerMenu.addItem(6, "L\u00ean hot album", "om.png");
        ownerMenu.onActivate();
        // The handler is named by a string, onOptionMenu below, so the name here and the method
        // name must stay the same.
        ownerMenu.setClickTarget(this, "onOptionMenu");

        searchMenu = new OptionMenu("L\u1ef1a ch\u1ecdn");
        // Ids 7 and 8 are the cases handled in onOptionMenuSearch.
        searchMenu.addItem(7, "T\u00ecm ki\u1ebfm", "om.png");
        searchMenu.addItem(8, "To\u00e0n b\u1ed9", "om.png");
        searchMenu.onActivate();
        searchMenu.setClickTarget(this, "onOptionMenuSearch");
        currentMenu = null;
        j_2 sprite = j_2.sprite("background.jpg");
        float width = getWidth();
        float height = getHeight();
        sprite.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        sprite.setPosition(c_2.ccp(width / 2.0f, height / 2.0f));
        this.addChild(sprite);
        j_2 panelSprite = j_2.sprite("bg_panel2.png");
        panelSprite.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        panelSprite.setPosition(c_2.ccp(0.0f, 0.0f));
        listPanel = h_2.node();
        listPanel.setContentSize(f_2.make(panelSprite.getContentSize().a, panelSprite.getContentSize().b));
        listPanel.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        // Centres the panel horizontally using its scaled width and sets it 7 units above the
        // bottom.
        listPanel.setPosition(c_2.ccp((this.getContentSize().a - listPanel.getContentSize().a * GameController.scale) / 2.0f, 7.0f));
        listPanel.addChild(panelSprite);
        this.addChild(listPanel);
        j_2 tabSprite = j_2.sprite("tab2.png");
        float tabWidth = tabSprite.getContentSize().a;
        // Uses only the right half of the tab texture, then stretches it in x to the panel's
        // width.
        tabSprite.setTextureRect(n.a.m.d_2.make(tabWidth / 2.0f, 0.0f, tabWidth / 2.0f, tabSprite.getContentSize().b));
        tabSprite.setScaleX(listPanel.getContentSize().a / tabSprite.getContentSize().a);
        tabSprite.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        // Sits on the panel's top edge, so the search bar placed below it and the title placed
        // above it both take their y from this position.
        tabSprite.setPosition(c_2.ccp(0.0f, listPanel.getContentSize().b * GameController.scale));
        listPanel.addChild(tabSprite);
        j_2 searchSprite = j_2.sprite("title_search.png");
        searchSprite.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        searchSprite.setPosition(c_2.ccp(0.0f, 0.0f));
        h_2 searchBar = h_2.node();
        searchBar.setContentSize(f_2.make(searchSprite.getContentSize().a, searchSprite.getContentSize().b));
        searchBar.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        // The search bar's top meets the tab's bottom: its y is the tab's y minus the bar's scaled
        // height.
        searchBar.setPosition(c_2.ccp(0.0f, tabSprite.getPosition().b - searchBar.getContentSize().b * GameController.scale));
        searchBar.addChild(searchSprite);
        listPanel.addChild(searchBar);
        naviPanel = h_2.node();
        naviPanel.setContentSize(searchBar.getContentSize());
        naviPanel.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        naviPanel.setPosition(c_2.ccp(0.0f, 0.0f));
        // naviPanel is the same size as the search bar and sits inside it, so buildNaviButtons can
        // clear and refill it without touching the search button.
        searchBar.addChild(naviPanel);
        PageButton searchButton = new PageButton("tb_search.png", 2);
        searchButton.setClickTarget(this, "onSearchBtnClicked");
        searchButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        // Right-aligned inside the search bar with a 5-unit margin, using scaled widths on both
        // sides.
        searchButton.setPosition(c_2.ccp(searchBar.getContentSize().a * GameController.scale - searchButton.getContentSize().a * GameController.scale - 5.0f, 8.0f));
        searchBar.addChild(searchButton);
        titleLabel = d_2.makeLabel(" ", "Arial-BoldMT", 15.0f);
        titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0.0f));
        titleLabel.setPosition(c_2.ccp(listPanel.getContentSize().a * GameController.scale / 2.0f, tabSprite.getPosition().b + 5.0f));
        listPanel.addChild(titleLabel);
        float searchBarHeight = GameController.scale * searchBar.getContentSize().b;
        // The list is given the scaled height of the search bar.
        albumList = new ItemList(listPanel, 0.0f, 0.0f, searchBarHeight, 0.0f);
        albumList.setItemSelectedTarget(this, "chooseExecute");
        albumList.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        albumList.setPosition(c_2.ccp(0.0f, 0.0f));
        listPanel.addChild(albumList);
        contextMenu = new ContextMenu();
        contextMenu.addItem(0, "T\u1ea1o album");
        contextMenu.addItem(1, "M\u00e0n h\u00ecnh ch\u00ednh");
        contextMenu.onActivate();
        // Added at z-order 95 so it is drawn above the list panel and background, which are added
        // without a z-order.
        this.addChild(contextMenu, 95);
        contextMenu.setClickTarget(this, "onContextMenuClick");
    }

    public static void clearInstance() {
        instance = null;
    }

    public static BlogAlbumPage getInstance() {
        if (instance == null) {
            instance = new BlogAlbumPage();
        }
        return instance;
    }

    public void addNewAlbum() {
        // Without bit 4 of flags, request 127 is sent instead of the name prompt.
        if ((GameController.currentUser.flags & 4) == 0) {
            GameController.c_request(this, 127, true, null);
        } else {
            showMessageInput(0, "Nh\u1eadp t\u00ean c\u1ee7a album", 8);
        }
    }

    /**
     * Lays out buttons from left to right, each shifting nextX by its scaled width plus a 5-unit
     * gap. PageButton's second argument is 1 only for the shown page. Each button stores a
     * zero-based page in userData. Example with pageCount 5: pageIndex 0 gives 1,2,5,?; pageIndex
     * 2 gives 1,2,3,4,5,?; pageIndex 4 gives 1,4,5,?.
     */
    public void buildNaviButtons() {
        if (naviPanel != null) {
            naviPanel.removeAllChildren(true);
        }

        PageButton firstButton;
        if (pageIndex == 0) {
            firstButton = new PageButton("number_page.png", 1, 2);
        } else {
            firstButton = new PageButton("number_page.png", 0, 2);
        }
        firstButton.setTitle("1");
        firstButton.setUserData(0);
        firstButton.setClickTarget(this, "onNaviButtonClicked");
        firstButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        firstButton.setPosition(c_2.ccp(5.0f, 8.0f));
        naviPanel.addChild(firstButton);

        float nextX = 5.0f + firstButton.getContentSize().a * GameController.scale + 5.0f;
        PageButton prevButton = null;
        // Requires pageIndex > 1 because at pageIndex 1 the previous page is page "1", which the
        // first button already shows.
        if (pageCount > 1 && pageIndex > 1) {
            prevButton = new PageButton("number_page.png", 0, 2, "" + pageIndex);
            prevButton.setUserData(pageIndex - 1);
            prevButton.setClickTarget(this, "onNaviButtonClicked");
        }
        if (prevButton != null) {
            prevButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            prevButton.setPosition(c_2.ccp(nextX, 8.0f));
            naviPanel.addChild(prevButton);
            nextX += prevButton.getContentSize().a * GameController.scale + 5.0f;
        }

        PageButton currentButton = null;
        // At pageIndex 0 the first button already marks the current page, so none is added here.
        if (pageCount > 1 && pageIndex > 0) {
            currentButton = new PageButton("number_page.png", 1, 2, "" + (pageIndex + 1));
            currentButton.setUserData(pageIndex);
            currentButton.setClickTarget(this, "onNaviButtonClicked");
        }
        if (currentButton != null) {
            currentButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            currentButton.setPosition(c_2.ccp(nextX, 8.0f));
            naviPanel.addChild(currentButton);
            nextX += currentButton.getContentSize().a * GameController.scale + 5.0f;
        }

        PageButton nextButton = null;
        if (pageCount > 1 && pageIndex + 1 < pageCount) {
            nextButton = new PageButton("number_page.png", 0, 2, "" + (pageIndex + 2));
            nextButton.setUserData(pageIndex + 1);
            nextButton.setClickTarget(this, "onNaviButtonClicked");
        }
        if (nextButton != null) {
            nextButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            nextButton.setPosition(c_2.ccp(nextX, 8.0f));
            naviPanel.addChild(nextButton);
            nextX += nextButton.getContentSize().a * GameController.scale + 5.0f;
        }

        PageButton lastButton = null;
        // Skipped when the last page is the current page or the next one, because that button
        // would duplicate one already shown.
        if (pageCount > 1 && pageIndex != pageCount - 1 && pageIndex + 1 != pageCount - 1) {
            lastButton = new PageButton("number_page.png", 0, 2, "" + pageCount);
            lastButton.setUserData(pageCount - 1);
            lastButton.setClickTarget(this, "onNaviButtonClicked");
        }
        if (lastButton != null) {
            lastButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
            lastButton.setPosition(c_2.ccp(nextX, 8.0f));
            naviPanel.addChild(lastButton);
            nextX += lastButton.getContentSize().a * GameController.scale + 5.0f;
        }

        // "?" asks the user for a page number
        PageButton pickPageButton = new PageButton("number_page.png", 0, 2);
        pickPageButton.setTitle("?");
        pickPageButton.setUserData(-1);
        pickPageButton.setClickTarget(this, "onNaviButtonClicked");
        pickPageButton.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
        pickPageButton.setPosition(c_2.ccp(nextX, 8.0f));
        naviPanel.addChild(pickPageButton);
    }

    /**
     * A null selection does nothing. Without an owner menu, the tap sends request 77 with user id,
     * album id, byte 0 and an empty string. With the owner menu, the menu is opened instead.
     */
    public void chooseExecute(Object sender) {
        AlbumItem item = (AlbumItem) ((ItemList) sender).selectedItem;
        selectedAlbum = item;
        if (selectedAlbum != null) {
            if (currentMenu == null) {
                AlbumScreen.getInstance().setParentScreen(this);
                GameController.c_request(this, 77, true, new Object[]{Integer.valueOf(getUser_id()), Integer.valueOf(item.getId()), Byte.valueOf((byte) 0), ""});
            } else {
                // An item with id -1 gets entries 1 and 2 hidden; any other id shows them again,
                // because the same menu object is shared by all items.
                if (item.getId() == -1) {
                    currentMenu.setItemVisible(1, false);
                    currentMenu.setItemVisible(2, false);
                } else {
                    currentMenu.setItemVisible(1, true);
                    currentMenu.setItemVisible(2, true);
                }
                currentMenu.onActivate();
                currentMenu.openOptionMenu(GameController.rootLayer);
            }
        }
    }

    public void deleteAlbum() {
        if (selectedAlbum != null) {
            int id = selectedAlbum.getId();
            int ownerId = getUser_id();
            // The list is requested again right after the delete is sent, so the shown page is
            // reloaded from the server.
            GameController.connection.sendBlogDeleteObjectReq(id, ownerId, (byte) 5);
            requestListAlbum();
        }
    }

    public void editTitle(String newTitle) {
        if (selectedAlbum != null) {
            // The local item is renamed first, and then request 81 sends the id and the new title.
            selectedAlbum.setAlbum_title(newTitle);
            GameController.c_request(this, 81, true, new Object[]{Integer.valueOf(selectedAlbum.getId()), newTitle});
        }
    }

    @Override
    public void fly(boolean left) {
        // Direction codes follow gotoNewPage: 2 goes to the previous page and 3 to the next.
        if (left) {
            gotoNewPage(2);
        } else {
            gotoNewPage(3);
        }
    }

    @Override
    public Object[] getParentParams() {
        // Same order as the request 79 arguments in requestListAlbum, so loadingScreen can resend
        // them to restore this page.
        return new Object[]{Integer.valueOf(userId), Integer.valueOf(pageIndex), searchKey};
    }

    public AlbumItem getSelectedItem() {
        return selectedAlbum;
    }

    public int getUser_id() {
        return userId;
    }

    /**
     * Does nothing at either end, or for any direction other than 2 or 3. Example: with pageCount
     * 3 and pageIndex 2, direction 3 fails the test 2 < 2, so nothing is sent.
     */
    public void gotoNewPage(int direction) {
        switch (direction) {
            case 2:
                if (pageIndex > 0) {
                    pageIndex--;
                    requestListAlbum();
                    setTitle();
                }
                break;
            case 3:
                if (pageIndex < pageCount - 1) {
                    pageIndex++;
                    requestListAlbum();
                    setTitle();
                }
                break;
        }
    }

    @Override
    public void loadingScreen(Object[] params) {
        // Sets the global loading flag before request 79 is sent with the given params.
        AppState.loading = true;
        GameController.c_request(this, 79, true, params);
    }

    @Override
    public void messageBoxInputExecute(String text) {
        super.messageBoxInputExecute(text);
        // Blank input shows the same notice whatever the input type, page-jump included, and
        // nothing is sent.
        if (!text.trim().equals("")) {
            // inputType is the third argument of the showMessageInput call that opened the
            // box: 28 page jump, 24 search, 8 new album, 9 rename.
            if (inputType == 28) {
                toPage(text);
            } else if (inputType == 24) {
                // Entering a search switches to search mode and goes back to the first page, so
                // requestListAlbum sends the typed text as the key.
                searchMode = 0;
                searchKey = text;
                pageIndex = 0;
                requestListAlbum();
            } else if (inputType == 8) {
                newAlbumRequest(text);
            } else if (inputType == 9) {
                editTitle(text);
            }
        } else {
            GameController.showCNotifyMessage(-1, "Vui l\u00f2ng nh\u1eadp t\u00ean album", this);
        }
    }

    public void newAlbumRequest(String title) {
        AlbumScreen.getInstance().setParentScreen(this);
        GameController.c_request(this, 80, true, new Object[]{title});
    }

    public void onContextMenuClick(Object sender) {
        int id = ((ContextMenu) sender).selectedIndex;
        switch (id) {
            case 1:
                // Index 1 leaves for the blog main menu, and index 0 starts album creation; no
                // other index does anything.
                HomeMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
            case 0:
                addNewAlbum();
                break;
        }
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        contextMenu.onToggleMenu(sender);
    }

    public void onNaviButtonClicked(Object sender) {
        // userData holds a zero-based page, or -1 for the "?" button.
        int targetPage = (Integer) ((PageButton) sender).getUserData();
        if (targetPage != -1) {
            pageIndex = targetPage;
            // The title is updated before the request is sent, so it shows the new page number
            // straight away.
            setTitle();
            requestListAlbum();
        } else {
            // Input type 28 comes back through messageBoxInputExecute to toPage.
            showMessageInput(2, "Chuy\u1ec3n \u0111\u1ebfn trang:", 28, 10, false);
        }
    }

    public void onOptionMenu(Object sender) {
        OptionMenu menu = (OptionMenu) sender;
        AlbumItem item = selectedAlbum;
        int id = menu.selectedIndex;
        if (item != null) {
            switch (id) {
                case 0:
                    AlbumScreen.getInstance().setParentScreen(this);
                    // Same request as a direct tap in chooseExecute, except that the last argument
                    // here is a single space.
                    GameController.c_request(this, 77, true, new Object[]{Integer.valueOf(getUser_id()), Integer.valueOf(item.getId()), Byte.valueOf((byte) 0), " "});
                    break;
                case 1:
                case 9:
                    GameController.showCNotifyMessage(24, "B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd x\u00f3a album?", this);
                    break;
                case 2:
                    // Sets the input limit to 100 characters before opening the rename box, whose
                    // type 9 leads to editTitle.
                    GameController.inputBox.setMaxLength(100);
                    showMessageInput(0, "Nh\u1eadp t\u00ean m\u1edbi c\u1ee7a album", 9);
                    break;
                case 4:
                    if (item != null) {
                        PermissionPanel panel = PermissionPanel.getInstance();
                        // Passes the album's id, its current permission and its title to the
                        // panel. The popup's close handler is the panel's onPopupPanelClosed.
                        panel.setPermission(item.getId(), item.getPermission(), "Quy\u1ec1n xem album:" + item.getAlbum_title(), "Nh\u1eefng ai c\u00f3 quy\u1ec1n xem v\u00e0 b\u00ecnh lu\u1eadn album n\u00e0y:", (byte) 1);
                        SearchPopup popup = new SearchPopup();
                        popup.setClosedBoxTarget(panel, "onPopupPanelClosed");
                        popup.setPanel(panel);
                        popup.setTitle("Quy\u1ec1n xem t\u01b0\u1eddng c\u1ee7a b\u1ea1n");
                        popup.showPopup(GameController.rootLayer);
                    }
                    break;
                case 6:
                    GameController.showCNotifyMessage(63, "\u0110\u01b0a album l\u00ean top c\u00f3 th\u1ec3 m\u1ea5t ph\u00ed. B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd?", this);
                    break;
            }
        }
    }

    public void onOptionMenuSearch(Object sender) {
        OptionMenu menu = (OptionMenu) sender;
        int id = menu.selectedIndex;
        switch (id) {
            case 7:
                showMessageInput(0, "Vui l\u00f2ng nh\u1eadp t\u00ean album", 24);
                break;
            case 8:
                // Switching back to all albums also resets to page 0, and requestListAlbum clears
                // the key.
                searchMode = 1;
                pageIndex = 0;
                requestListAlbum();
                break;
        }
    }

    public void onSearchBtnClicked(Object sender) {
        searchMenu.openOptionMenu(GameController.rootLayer);
    }

    public void requestListAlbum() {
        // Paging keeps a search key while searchMode is 0, so page buttons move through the search
        // results.
        if (searchMode != 0) {
            searchKey = " ";
        }
        GameController.c_request(this, 79, true, new Object[]{Integer.valueOf(userId), Integer.valueOf(pageIndex), searchKey});
    }

    public void resetKeySearch() {
        searchMode = 1;
        searchKey = " ";
    }

    /**
     * Fields are set before setTitle and buildNaviButtons, since both read pageCount and
     * pageIndex. Ownership, found by comparing userId with the current user's id, decides whether
     * album taps open the owner menu and whether context item 0, which leads to addNewAlbum, is
     * shown.
     */
    public void setAlbumList(int userId, Vector albums, int pageCount, int pageIndex) {
        BlogAlbumPage page = BlogAlbumPage.getInstance();
        page.firstLoad = false;
        this.userId = userId;
        this.albumCount = albums.size();
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
        setTitle();
        isOwner = userId == GameController.currentUser.id;
        if (isOwner) {
            currentMenu = ownerMenu;
            contextMenu.setItemVisible(0, true);
            contextMenu.resetPosition();
        } else {
            currentMenu = null;
            contextMenu.setItemVisible(0, false);
            contextMenu.resetPosition();
        }
        albumList.setList(albums, listPanel);
        albumList.onActivate();
        buildNaviButtons();
    }

    public void setTitle() {
        // A userId of -2 gets a fixed title. Otherwise 0 pages shows "(0)", 1 page shows no
        // counter, and more pages show a counter: pageIndex 2 of 7 gives "3/7".
        if (userId != -2) {
            if (pageCount > 0) {
                if (pageCount == 1) {
                    titleLabel.setString("\u1ea2nh, album");
                } else {
                    titleLabel.setString("\u1ea2nh, album " + (pageIndex + 1) + "/" + pageCount);
                }
            } else {
                titleLabel.setString("\u1ea2nh, album (0)");
            }
        } else {
            titleLabel.setString("Hot albums");
        }
    }

    public void setTopAlbum() {
        if (selectedAlbum != null) {
            // album id sent as its first 4 bytes
            byte[] bytes = ByteUtils.toByte(selectedAlbum.getId());
            byte[] payload = new byte[4];
            for (int i = 0; i < 4; i++) {
                payload[i] = bytes[i];
            }
            // The Integer 4 matches the length of the payload array.
            GameController.c_request(this, 122, true, new Object[]{Short.valueOf((short) 3), Integer.valueOf(4), payload});
        }
    }

    public void toPage(String text) {
        // Stays -1 if parsing fails, so non-numeric text falls into the error branch.
        int pageNum = -1;
        try {
            pageNum = Integer.parseInt(text);
        } catch (Exception e) {
        }
        // Input is one-based: "3" with pageCount 5 gives pageIndex 2, while "0" or "6" shows the
        // error notice.
        if (pageNum >= 1 && pageNum <= pageCount) {
            pageIndex = pageNum - 1;
            setTitle();
            requestListAlbum();
        } else {
            GameController.showCNotifyMessage(-1, "S\u1ed1 trang b\u1ea1n nh\u1eadp kh\u00f4ng \u0111\u00fang", this);
        }
    }
}
