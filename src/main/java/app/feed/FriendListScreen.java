/*
 * Shows one page of a user's friend list with numbered page buttons, and turns a tap on a row into
 * an option menu of player actions. Every page change (fly, a page button, a typed page number, a
 * delete) sets pageIndex, refreshes the title and sends request 71 with the owner id and page
 * index. setFriendList stores the owner, page count, index and rows, then rebuilds the list and
 * the page buttons. chooseExecute records the tapped row in selectedFriend, and the menu, input
 * and delete handlers act on that row through getCurrentPlayer. parentList keeps a stack of
 * parents that backToPreviousScreen pops to choose where to return.
 */
package app.feed;

import java.util.Vector;

import app.board.BoardScreen;
import n.a.h.h_2;
import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import ui.ContextMenu;
import ui.ItemList;
import ui.OptionMenu;
import ui.PageButton;
import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;
import net.proto.game.model.player.PlayerInfo;
import vip.game.biggroup.PlayerMenu;
import vip.game.biggroup.ProfileScreen;

/**
 * One instance is shared through getInstance, and the constructor gives it screenId 25.
 */
public class FriendListScreen extends GameScreen {

    /**
     * Appears in every title built by setTitle; only setFriendList assigns it.
     */
    private String ownerName;
    /**
     * Zero-based index of the page in view; buttons and title show it plus one, and toPage turns
     * the typed 1-based number back into this form.
     */
    private int pageIndex;
    /**
     * A value of 0 makes setTitle append "(0)"; only a value above 1 adds page buttons between "1"
     * and "?".
     */
    private int pageCount;
    /**
     * Row count of the current page, taken from setFriendList; while it is 0 chooseExecute opens
     * no menu and onOptionMenuFriend ignores picks.
     */
    private int friendCount;
    /**
     * Stack filled by setParentScreen and popped by backToPreviousScreen; each entry is either a
     * GameScreen or an Integer user id.
     */
    private Vector parentList;
    private OptionMenu friendOptionMenu;
    private ContextMenu contextMenu;
    /**
     * Row last tapped, set by chooseExecute and read by getCurrentPlayer and deleteFriend; null
     * until the first tap.
     */
    private FriendItem selectedFriend;
    private h_2 listPanel, naviButtons;
    private d_2 titleLabel;
    private ItemList friendListView;

    /**
     * Builds the whole layout once; rows, title text and page buttons are filled in later by
     * setFriendList.
     */
    public FriendListScreen() {
        this.screenId = 25;
        this.parentList = new Vector();

        // option menu
        this.friendOptionMenu = new OptionMenu("Lựa chọn");
        // The item indexes used in chooseExecute and onOptionMenuFriend depend on the items set up
        // here, so their order must stay in step with both methods.
        AppState.setCActionsOnFriendOptionMenu(this.friendOptionMenu);
        this.friendOptionMenu.onActivate();
        // Picks on this menu are routed by method name to onOptionMenuFriend, so renaming that
        // method breaks the link.
        this.friendOptionMenu.setClickTarget(this, "onOptionMenuFriend");
        PlayerMenu.setMessageBoxInput(this);
        // context menu
        this.contextMenu = new ContextMenu();
        // Index 0 is the only case onContextMenuClick handles.
        this.contextMenu.addItem(0, "Màn hình chính");
        this.contextMenu.onActivate();
        this.addChild(contextMenu, 95);
        this.contextMenu.setClickTarget(this, "onContextMenuClick");
        this.selectedFriend = null;
        // background
        h_2 container;
        j_2 background = j_2.sprite("background.jpg");
        float bgScreenWidth = this.getWidth();
        float bgScreenHeight = this.getHeight();
        background.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        background.setPosition(c_2.ccp(bgScreenWidth / 2, bgScreenHeight / 2));
        this.addChild(background);

        j_2 panel = j_2.sprite("bg_panel2.png");
        panel.setAnchorPoint(c_2.ccp(0, 0));
        panel.setPosition(c_2.ccp(0, 0));

        this.listPanel = h_2.node();
        this.listPanel.setContentSize(f_2.make(panel.getContentSize().a, panel.getContentSize().b));
        this.listPanel.setAnchorPoint(c_2.ccp(0, 0));
        // Centers listPanel horizontally. Its content size is unscaled, so it is multiplied by
        // scaleFactor: a width of 480 and a listPanel of 400 at scale 1 gives x = 40. The bottom
        // edge sits 7 above the screen bottom.
        this.listPanel.setPosition(c_2.ccp(
                (                                                                                                                                             this.getContentSize().a - this.listPanel.getContentSize().a * GameController.scaleFactor) / 2,
                7));
        this.listPanel.addChild(panel);
        this.addChild(this.listPanel);

        j_2 header = j_2.sprite("tab2.png");
        float headerWidth = header.getContentSize().a;
        // Uses only the right half of tab2.png, then stretches it horizontally to the listPanel
        // width.
        header.setTextureRect(n.a.m.d_2.make(headerWidth / 2, 0, headerWidth / 2, header.getContentSize().b));
        header.setScaleX(this.listPanel.getContentSize().a / header.getContentSize().a);
        header.setAnchorPoint(c_2.ccp(0, 0));
        // The header sits on top of listPanel, at its scaled height.
        header.setPosition(c_2.ccp(0, this.listPanel.getContentSize().b * GameController.scaleFactor));
        this.listPanel.addChild(header);


        j_2 searchSprite = j_2.sprite("title_search.png");
        searchSprite.setAnchorPoint(c_2.ccp(0, 0));
        searchSprite.setPosition(c_2.ccp(0, 0));
        container = h_2.node();
        container.setContentSize(f_2.make(
                searchSprite.getContentSize().a,
                searchSprite.getContentSize().b));
        container.setAnchorPoint(c_2.ccp(0, 0));
        // The container hangs just below the header's bottom edge, at the top inside listPanel.
        container.setPosition(c_2.ccp(0, header.getPosition().b - container.getContentSize().b * GameController.scaleFactor));
        container.addChild(searchSprite);
        this.listPanel.addChild(container);

        this.naviButtons = h_2.node();
        // naviButtons takes the container's size and sits at its origin, so buttons placed by
        // buildNaviButtons are positioned relative to the search strip.
        this.naviButtons.setContentSize(container.getContentSize());
        this.naviButtons.setAnchorPoint(c_2.ccp(0, 0));
        this.naviButtons.setPosition(c_2.ccp(0, 0));
        container.addChild(this.naviButtons);

        // Starts as a single space; setTitle replaces it once the owner and page count are known.
        this.titleLabel = d_2.makeLabel(" ", "Arial-BoldMT", 15);
        this.titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0.0f));
        // The title is centered over listPanel, 5 above the header's bottom edge.
        this.titleLabel.setPosition(
                c_2.ccp(                                                                                                                                                  this.listPanel.getContentSize().a * GameController.scaleFactor / 2,             // nằm giữa
                        header.getPosition().b + 5));
        this.listPanel.addChild(this.titleLabel);

        // The search strip's scaled height, passed to the list as its fourth argument.
        float listTop = container.getContentSize().b * GameController.scaleFactor;
        this.friendListView = new ItemList(this.listPanel, 0, 0, listTop, 0);
        // A row tap calls chooseExecute with the list itself as sender.
        this.friendListView.setItemSelectedTarget(this, "chooseExecute");
        this.friendListView.setAnchorPoint(c_2.ccp(0, 0));
        this.friendListView.setPosition(c_2.ccp(0, 0));
        this.listPanel.addChild(this.friendListView);
    }
    // *** singleton cho custom screen
    static private FriendListScreen instance = null;

    /**
     * The next getInstance then builds a fresh screen with an empty parentList and no selected
     * row.
     */
    static public void clearInstance() {
        instance = null;
    }

    static public FriendListScreen getInstance() {
        if (instance == null) {
            instance = new FriendListScreen();
        }
        return instance;
    }

    /**
     * Rebuilds the row of page buttons from pageIndex and pageCount. With 5 pages and pageIndex 2
     * it shows 1, 2, 3, 4, 5, ?; with pageIndex 3 it shows 1, 3, 4, 5, ?; with one page it shows
     * only 1 and ?. Each button stores its zero-based target page as user data for
     * onNaviButtonClicked.
     */
    public void buildNaviButtons() {
        float x;
        int y;
        PageButton button;
        if (this.naviButtons != null) {
            this.naviButtons.removeAllChildren(true);
        }
        // Page 1 is always shown first; its second argument is 1 only when page 1 is the page in
        // view.
        if (this.pageIndex == 0) {
            button = new PageButton("number_page.png", 1, 2);
        } else {
            button = new PageButton("number_page.png", 0, 2);
        }
        button.setTitle("" + 1);
        button.setUserData(0);
        button.setClickTarget(this, "onNaviButtonClicked");
        x = 5;
        y = 8; // 'ToaDo_tren'
        button.setAnchorPoint(c_2.ccp(0, 0));
        button.setPosition(c_2.ccp(x, y));  // 5 la 'khongcach'
        this.naviButtons.addChild(button);
        // After the first button the gap is 5 + 5 instead of 5, so the later buttons sit slightly
        // apart from it.
        x += button.getContentSize().a * GameController.scaleFactor + 5 + 5;
        // previous page
        PageButton previousButton = null;
        // Needs pageIndex above 1, because at index 1 the previous page is page 1, which the first
        // button already shows.
        if (this.pageCount > 1 && this.pageIndex > 1) {
            previousButton = new PageButton("number_page.png", 0, 2, "" + this.pageIndex);
            previousButton.setUserData(this.pageIndex - 1);
            previousButton.setClickTarget(this, "onNaviButtonClicked");
        }
        if (previousButton != null) {
            previousButton.setAnchorPoint(c_2.ccp(0, 0));
            previousButton.setPosition(c_2.ccp(x, y));
            this.naviButtons.addChild(previousButton);
            x += previousButton.getContentSize().a * GameController.scaleFactor + 5;
        }
        // current page
        PageButton pageButton = null;
        // Shown only away from page 1, because on page 1 the first button already marks the
        // current page.
        if (this.pageCount > 1 && this.pageIndex > 0) {
            pageButton = new PageButton("number_page.png", 1, 2, "" + (this.pageIndex + 1));
            pageButton.setUserData(this.pageIndex);
            pageButton.setClickTarget(this, "onNaviButtonClicked");
        }
        if (pageButton != null) {
            pageButton.setAnchorPoint(c_2.ccp(0, 0));
            pageButton.setPosition(c_2.ccp(x, y));
            this.naviButtons.addChild(pageButton);
            x += pageButton.getContentSize().a * GameController.scaleFactor + 5;
        }
        // next page
        PageButton nextButton = null;
        // Appears while a later page exists; with 5 pages it is dropped at pageIndex 4.
        if (this.pageCount > 1 && this.pageIndex + 1 < this.pageCount) {
            nextButton = new PageButton("number_page.png", 0, 2, "" + (this.pageIndex + 2));
            nextButton.setUserData(this.pageIndex + 1);
            nextButton.setClickTarget(this, "onNaviButtonClicked");
        }
        if (nextButton != null) {
            nextButton.setAnchorPoint(c_2.ccp(0, 0));
            nextButton.setPosition(c_2.ccp(x, y));
            this.naviButtons.addChild(nextButton);
            x += nextButton.getContentSize().a * GameController.scaleFactor + 5;
        }
        // last page
        PageButton lastButton = null;
        // Left out when the current or the next button already shows the last page: with 5 pages
        // it appears only for pageIndex 0 to 2.
        if (this.pageCount > 1 && this.pageIndex != this.pageCount - 1 && this.pageIndex + 1 != this.pageCount - 1) {
            lastButton = new PageButton("number_page.png", 0, 2, "" + this.pageCount);
            lastButton.setUserData(this.pageCount - 1);
            lastButton.setClickTarget(this, "onNaviButtonClicked");
        }
        if (lastButton != null) {
            lastButton.setAnchorPoint(c_2.ccp(0, 0));
            lastButton.setPosition(c_2.ccp(x, y));
            this.naviButtons.addChild(lastButton);
            x += lastButton.getContentSize().a * GameController.scaleFactor + 5;
        }
        // ----- button chuyen trang
        button = new PageButton("number_page.png", 0, 2);
        button.setTitle("?");
        button.setUserData(-1);
        button.setClickTarget(this, "onNaviButtonClicked");
        button.setAnchorPoint(c_2.ccp(0, 0));
        button.setPosition(c_2.ccp(x, y));
        this.naviButtons.addChild(button);
    }

    /**
     * Stores the tapped row, then sets which option-menu items are visible and what item 5 says,
     * before opening the menu.
     */
    public void chooseExecute(Object sender) {
        ItemList itemList = (ItemList) sender;
        FriendItem friendItem = (FriendItem) itemList.selectedItem;
        this.selectedFriend = friendItem;
        boolean canAddFriend;
        boolean isCurrentUser;
        byte state;
        // selectedFriend is assigned even when the page is empty, but the menu opens only when
        // there are rows.
        if (this.friendCount > 0) {
            // Items 1 and 7 appear only when the relationship is not 1 and the row is not the
            // current user; & evaluates both sides.
            canAddFriend = friendItem.getRelationship() != 1 & friendItem.getId() != GameController.currentUser.id;
            this.friendOptionMenu.setItemVisible(1, canAddFriend);
            // Item 3, the delete that onOptionMenuFriend confirms, is shown only when the current
            // user owns the list.
            this.friendOptionMenu.setItemVisible(3, ownerId == GameController.currentUser.id);  // chi nguoi so huu moi xoa dc
            this.friendOptionMenu.setItemVisible(4, GameController.loginType == 1 | GameController.loginType == 2);
            // A state of 0 hides items 5 and 6; otherwise item 5 reads "Mời chơi" for 1 or 4,
            // "Tham gia" for 2 and "Xem chơi" for any other value.
            state = friendItem.stateIndex;                               // trang thai dang o game
            isCurrentUser = friendItem.getId() == GameController.currentUser.id;
            this.friendOptionMenu.setItemVisible(5, state != 0 && isCurrentUser == false);
            this.friendOptionMenu.setItemVisible(6, state != 0 && isCurrentUser == false);
            // tham gia - moi choi - xem choi
            if (state != 0) {
                if (state == 1 || state == 4) {
                    this.friendOptionMenu.setItemText(5, "Mời chơi");
                } else if (state == 2) {
                    this.friendOptionMenu.setItemText(5, "Tham gia");
                } else {
                    this.friendOptionMenu.setItemText(5, "Xem chơi");
                }
            }
            this.friendOptionMenu.setItemVisible(7, canAddFriend);
            this.friendOptionMenu.setItemVisible(8, isCurrentUser == false);
            this.friendOptionMenu.setItemVisible(9, isCurrentUser == false);
            // isCurrentUser is reused here. From this point it means the list belongs to the current user,
            // not that the picked row is the current user.
            isCurrentUser = ownerId == GameController.currentUser.id;
            this.friendOptionMenu.setItemVisible(10, isCurrentUser);
            // items hidden when the current user's 0x40 flag is set
            if ((GameController.currentUser.flags & 0x40) > 0) {
                this.friendOptionMenu.setItemVisible(5, false);
                this.friendOptionMenu.setItemVisible(8, false);
                this.friendOptionMenu.setItemVisible(9, false);
            }
            // onActivate runs again because the visibility and text of the menu items have just
            // been changed.
            this.friendOptionMenu.onActivate();
            this.friendOptionMenu.openOptionMenu(GameController.rootLayer);
        }
    }

    /**
     * Sends the delete for the selected row, then reloads the same owner and page. Nothing happens
     * when no row has been tapped.
     */
    public void deleteFriend() {
        FriendItem friend = this.selectedFriend;
        if (friend != null) {
            GameController.connection.sendDeleteFriendReq(GameController.currentUser.id, friend.getId());
            GameController.c_request(this, 71, true,
                    new Object[]{Integer.valueOf(this.getOwnerId()), Integer.valueOf(this.pageIndex)});
        }
    }

    /**
     * Runs the base behaviour first, then pages back (action 2) or forward (action 3); gotoNewPage
     * ignores the move at either end.
     */
    @Override
    public void fly(boolean previous) {
        super.fly(previous);
        if (previous) {
            this.gotoNewPage(2);
        } else {
            this.gotoNewPage(3);
        }
    }

    /**
     * Builds a new PlayerInfo from the selected row on each call, mapping the row's level to type.
     * Returns null when nothing is selected.
     */
    public PlayerInfo getCurrentPlayer() {
        PlayerInfo playerInfo = null;
        FriendItem friendItem;

        if ((friendItem = this.selectedFriend) == null) {
            playerInfo = null;
        } else {
            playerInfo = new PlayerInfo();
            playerInfo.status = friendItem.stateIndex;
            playerInfo.id = friendItem.id;
            playerInfo.name = friendItem.name;
            playerInfo.type = friendItem.level;
        }
        return playerInfo;
    }

    public int getOwnerId() {
        return this.ownerId;
    }

    public String getOwnerName() {
        return this.ownerName;
    }

    @Override
    public Object[] getParentParams() {
        return new Object[]{Integer.valueOf(this.getOwnerId()), Integer.valueOf(this.pageIndex)};
    }

    /**
     * Action 2 steps back and action 3 steps forward; at the first or last page, or for any other
     * action, nothing changes and no request is sent. The title is updated before the request, so
     * it already shows the new page number.
     */
    public void gotoNewPage(int action) {
        switch (action) {
            case 2: {
                if (this.pageIndex > 0) {
                    this.pageIndex = this.pageIndex - 1;
                    this.setTitle();
                    GameController.c_request(this, 71, true,
                            new Object[]{Integer.valueOf(this.getOwnerId()), Integer.valueOf(this.pageIndex)});
                }
                break;
            }
            case 3: {
                if (this.pageIndex < this.pageCount - 1) {
                    this.pageIndex = this.pageIndex + 1;
                    this.setTitle();
                    GameController.c_request(this, 71, true,
                            new Object[]{Integer.valueOf(this.getOwnerId()), Integer.valueOf(this.pageIndex)});
                }
                break;
            }
            default:
                break;
        }
    }

    public void invitePlayer() {
        PlayerMenu.c_invitePlayer(this, this.getCurrentPlayer());
    }

    @Override
    public void loadingScreen(Object[] params) {
        super.loadingScreen(params);
        AppState.loading = true;
        GameController.c_request(this, 71, true, params);
    }

    @Override
    public void messageBoxInputExecute(String input) {
        if (this.inputType == 28) {          // goto page
            this.toPage(input);
        } else if (this.inputType == PlayerMenu.INPUT_TRANSFER_MONEY) {
            PlayerMenu.c_transferMoney(this, this.getCurrentPlayer(), input);
        } else if (this.inputType == PlayerMenu.INPUT_INVITE) {
            // boardId is reset to -1 before request 12 is sent with the player id, the typed text
            // and the player type.
            BoardScreen.boardId = -1;
            PlayerInfo playerInfo = this.getCurrentPlayer();
            GameController.c_request(this, 12, false,
                    new Object[]{Integer.valueOf(playerInfo.id), input, Byte.valueOf(playerInfo.type)});
        } else if (this.inputType == PlayerMenu.INPUT_REPORT) {
            PlayerMenu.c_badAccountInform(this, this.getCurrentPlayer(), input);
        }
    }

    /**
     * Only item 0 has an action; it leaves for the home menu screen.
     */
    public void onContextMenuClick(Object sender) {
        ContextMenu menu = (ContextMenu) sender;
        switch (menu.selectedIndex) {
            case 0: { // man hinh chinh
                HomeMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
            }
        }
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        this.contextMenu.onToggleMenu(sender);
    }

    public void onNaviButtonClicked(Object sender) {
        PageButton pageButton = (PageButton) sender;
        int page;
        // A page button's user data is its zero-based page index; -1 comes only from the "?"
        // button.
        if ((page = ((Integer) pageButton.getUserData()).intValue()) != -1) {
            this.pageIndex = page;
            this.setTitle();
            GameController.c_request(this, 71, true,
                    new Object[]{Integer.valueOf(this.getOwnerId()), Integer.valueOf(this.pageIndex)});
        } else {
            // Input type 28 matches the page-number branch in messageBoxInputExecute, which passes
            // the text to toPage.
            this.showMessageInput(2, "Chuyển đến trang:", 28, 10, false);
        }
    }

    /**
     * Performs the picked action on the selected row, by item index. The indexes match those whose
     * visibility chooseExecute sets. Option 3 only asks for confirmation with message id 27, and
     * options 5 to 9 go through PlayerMenu.
     */
    public void onOptionMenuFriend(Object sender) {
        PlayerInfo playerInfo;
        OptionMenu optionMenu;
        int option;
        optionMenu = (OptionMenu) sender;
        if (this.friendCount > 0) {
            option = optionMenu.selectedIndex;
            playerInfo = this.getCurrentPlayer();
            if (option == 0) {
                UserProfileScreen.getInstance().setParentScreen(this);
                GameController.c_request(this, 69, true,
                        new Object[]{Integer.valueOf(playerInfo.id)});
            } else if (option == 1) {
                GameController.c_request(this, 72, true,
                        new Object[]{Integer.valueOf(GameController.currentUser.id), Integer.valueOf(playerInfo.id)});
            } else if (option == 2) {
                ProfileScreen.getInstance().setParentScreen(this);
                // Mode 1 is set on the shared profile screen before request 61, so that screen
                // receives the mode together with the player id.
                ProfileScreen.getInstance().mode = 1;
                GameController.c_request(this, 61, true,
                        new Object[]{playerInfo.id, 0, (byte) 1, -1});
            } else if (option == 3) {
                GameController.showCNotifyMessage(27,
                        "Bạn có đồng ý xóa người bàn này?", this);
            } else if (option == 4) {
                GameController.c_request(this, 117, true,
                        new Object[]{Integer.valueOf(playerInfo.id), -1, (byte) 6});
            } else if (option == 5) {
                PlayerMenu.getInstance().c_playerMenuExecute(this, PlayerMenu.ACTION_PLAY, playerInfo);
            } else if (option == 6) {
                PlayerMenu.getInstance().c_playerMenuExecute(this, PlayerMenu.ACTION_GAME_INFO, playerInfo);
            } else if (option == 7) {
                PlayerMenu.getInstance().c_playerMenuExecute(this, PlayerMenu.ACTION_ADD_CONTACT, playerInfo);
            } else if (option == 8) {
                PlayerMenu.getInstance().c_playerMenuExecute(this, PlayerMenu.ACTION_TRANSFER_MONEY, playerInfo);
            } else if (option == 9) {
                PlayerMenu.getInstance().c_playerMenuExecute(this, PlayerMenu.ACTION_REPORT, playerInfo);
            } else if (option == 10) {
                ComposeMessageScreen composeMessageScreen = ComposeMessageScreen.getInstance();
                composeMessageScreen.setNewScreen(playerInfo.id, playerInfo.name, "", (byte) 0);
                composeMessageScreen.setParentScreen(this);
                GameController.setScreen(composeMessageScreen, 1);
            }
        }
    }

    /**
     * Stores owner, page count and index before setTitle and buildNaviButtons, because both read
     * those fields. friendCount takes the row count, so an empty page stops the option menu from
     * opening.
     */
    public void setFriendList(int ownerId, String ownerName, Vector friends, int pageCount, int pageIndex) {
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
        this.friendCount = friends.size();
        this.setTitle();
        this.friendListView.setList(friends, this.listPanel);
        this.friendListView.onActivate();
        this.buildNaviButtons();
    }

    /**
     * Goes back to the last parent in parentList: a user id reloads UserProfileScreen (the one
     * screen of every profile, which may show another user by now) for that user; a screen goes
     * back as usual. The profile's back-stack entry goes with whatever lies above it.
     */
    @Override
    public void backToPreviousScreen() {
        // An empty stack gives null, which falls through to the base behaviour.
        Object parent = this.parentList.isEmpty() ? null : this.parentList.remove(this.parentList.size() - 1);
        int at = GameController.backStack.lastIndexOf(UserProfileScreen.getInstance());
        // A user id only reopens the profile while the profile screen is still on the back stack;
        // otherwise the popped id is dropped and the base back behaviour runs.
        if (parent instanceof Integer && at != -1) {
            GameController.backStack.setSize(at);
            UserProfileScreen.getInstance().loadingScreen(new Object[]{parent});
        } else {
            super.backToPreviousScreen();
        }
    }

    @Override
    public void setParentScreen(GameScreen gameScreen) {
        super.setParentScreen(gameScreen);
        if (gameScreen instanceof UserProfileScreen) {
            UserProfileScreen userProfileScreen = (UserProfileScreen) gameScreen;
            this.parentList.add(Integer.valueOf(userProfileScreen.getUser_id()));
        } else {
            this.parentList.add(gameScreen);
        }
    }

    /**
     * Example: owner "An" with 5 pages at pageIndex 2 gives "Bạn bè: An 3/5"; one page gives "Bạn
     * bè: An"; zero pages give "Bạn bè: An(0)".
     */
    public void setTitle() {
        int count;
        if ((count = this.pageCount) > 0) {
            if (count == 1) {
                this.titleLabel.setString("Bạn bè: " + this.getOwnerName());
            } else {
                this.titleLabel.setString("Bạn bè: " + this.getOwnerName() + " " + (this.pageIndex + 1) + "/" + count);
            }
        } else {
            this.titleLabel.setString("Bạn bè: " + this.getOwnerName() + "(0)");
        }
    }

    /**
     * Takes a 1-based page number; "3" with 5 pages loads pageIndex 2. Text that does not parse
     * leaves page at -1, so it fails the range check like "0" or "6" and shows the error notice.
     */
    public void toPage(String input) {
        int page;
        page = -1;
        try {
            page = Integer.parseInt(input);
        } catch (Exception exception) {
        }
        if (page >= 1 && page <= this.pageCount) {
            this.pageIndex = page - 1;
            this.setTitle();
            GameController.c_request(this, 71, true,
                    new Object[]{Integer.valueOf(this.getOwnerId()), Integer.valueOf(this.pageIndex)});
        } else {
            GameController.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
        }
    }
}
