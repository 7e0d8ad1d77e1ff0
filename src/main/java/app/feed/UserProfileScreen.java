/*
 * Builds one reusable screen that shows a single user's profile as a header row plus numbered
 * action rows. The constructor lays out the background, a bottom panel, a tab strip with a name
 * label, the scrolling item list and a top context menu. setUserProfile then stores the user and
 * refills the list. chooseExecute reacts to the selected row: the header opens PhotoViewer on
 * targetId, while numbered rows either send a GameController.c_request with the user id or switch
 * straight to the compose screen. setUserProfile must run before a selection, since chooseExecute
 * reads the ids it stored.
 */
package app.feed;

import java.util.Vector;

import ui.ContextMenu;
import ui.ItemList;
import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;
import vip.game.biggroup.PhotoViewer;
import vip.game.biggroup.ProfileScreen;

/**
 * One shared profile screen; each setUserProfile call rebuilds its tab list for the user being
 * viewed.
 */
public class UserProfileScreen extends GameScreen {
    /**
     * Created lazily by getInstance; after clearInstance, the next getInstance builds a fresh
     * screen with a new layout.
     */
    private static UserProfileScreen instance = null;

    public static void clearInstance() {
        instance = null;
    }

    public static UserProfileScreen getInstance() {
        if (instance == null) {
            instance = new UserProfileScreen();
        }
        return instance;
    }
    private n.a.h.h_2 panel;
    private Vector pendingItems;
    private n.a.h.d_2 nameLabel;
    private ItemList tabMenu;
    private ContextMenu topMenu;
    /**
     * Node id passed to PhotoViewer when the header row is chosen; that row does nothing when it
     * equals GameController.defaultPhotoId.
     */
    private int targetId;
    private String userName;

    public UserProfileScreen() {
        this.screenId=27;
        n.a.h.j_2 background = n.a.h.j_2.sprite("background.jpg");
        float screenW = getWidth();
        float screenH = getHeight();
        background.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0.5f));
        background.setPosition(n.a.m.c_2.ccp(screenW / 2.0f, screenH / 2.0f));
        addChild(background);
        n.a.h.j_2 panelBg = n.a.h.j_2.sprite("bg_panel2.png");
        panelBg.setAnchorPoint(n.a.m.c_2.ccp(0.0f, 0.0f));
        panelBg.setPosition(n.a.m.c_2.ccp(0.0f, 0.0f));
        panel = n.a.h.h_2.node();
        panel.setContentSize(n.a.m.f_2.make(panelBg.getContentSize().a, panelBg.getContentSize().b));
        panel.setAnchorPoint(n.a.m.c_2.ccp(0.0f, 0.0f));
        // Centers the panel horizontally using its scaled width, e.g. screen 480, panel 300,
        // scaleFactor 1.2 gives x = (480 - 360) / 2 = 60; y stays fixed at 7.
        panel.setPosition(n.a.m.c_2.ccp((this.getContentSize().a - panel.getContentSize().a * GameController.scaleFactor) / 2.0f, 7.0f));
        panel.addChild(panelBg);
        addChild(panel);
        n.a.h.j_2 tabSprite = n.a.h.j_2.sprite("tab2.png");
        float tabWidth = tabSprite.getContentSize().a;
        // Only the right half of the tab texture is shown, stretched over the panel width
        tabSprite.setTextureRect(n.a.m.d_2.make(tabWidth / 2.0f, 0.0f, tabWidth / 2.0f, tabSprite.getContentSize().b));
        // Stretches the strip to the panel width, e.g. panel 300 wide and sprite 100 wide gives
        // scaleX 3.
        tabSprite.setScaleX(panel.getContentSize().a / tabSprite.getContentSize().a);
        tabSprite.setAnchorPoint(n.a.m.c_2.ccp(0.0f, 0.0f));
        // Sits on the panel's top edge, using the panel height multiplied by scaleFactor.
        tabSprite.setPosition(n.a.m.c_2.ccp(0f, panel.getContentSize().b * GameController.scaleFactor));
        panel.addChild(tabSprite);
        // Starts as a single space; setUserProfile puts the viewed user's name here.
        nameLabel = n.a.h.d_2.makeLabel(" ", "Arial-BoldMT", 15f);
        nameLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
        nameLabel.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0.0f));
        // Centered over the panel and raised 5 units above the tab strip's y.
        nameLabel.setPosition(n.a.m.c_2.ccp(panel.getContentSize().a * GameController.scaleFactor / 2.0f, tabSprite.getPosition().b + 5.0f));
        panel.addChild(nameLabel);
        tabMenu = new ItemList(panel, 0.0f, 0.0f, 0.0f, 0.0f);
        // The callback is looked up by the name "chooseExecute", so renaming that method breaks
        // row selection.
        tabMenu.setItemSelectedTarget(this, "chooseExecute");
        tabMenu.setAnchorPoint(n.a.m.c_2.ccp(0.0f, 0.0f));
        tabMenu.setPosition(n.a.m.c_2.ccp(0.0f, 0.0f));
        panel.addChild(tabMenu);
        topMenu = new ContextMenu();
        topMenu.addItem(0, "Màn hình chính");
        topMenu.onActivate();
        // Z-order 95 keeps the context menu drawn above the panel content.
        addChild(topMenu, 95);
        topMenu.setClickTarget(this, "onContextMenuClick");
        pendingItems = new Vector();
        showTitle("Tài khoản");
    }
    /**
     * Each call builds a fresh Vector for setList. The numeric ids 1 to 6 given to the rows must
     * match the cases in chooseExecute.
     */
    public void setUserProfile(int userId, String userName, int targetId, String classLink, byte flags, String accountLevel) {
        this.userId = userId;
        this.userName = userName;
        this.targetId = targetId;
        Vector items = new Vector();
        // The header row goes first and is the only MessageItem2, which chooseExecute treats
        // separately.
        items.add(new MessageItem2(userId, this.userName, accountLevel, targetId));
        nameLabel.setString(this.userName);
        items.add(new NewsItem2("Thông tin cá nhân", "ArialMT", 1, true));
        items.add(new NewsItem2("Xem tường", "ArialMT", 2, true));
        items.add(new NewsItem2("Xem album", "ArialMT", 3, true));
        items.add(new NewsItem2("Bạn bè", "ArialMT", 4, true));
        items.add(new NewsItem2("Blog cá nhân", "ArialMT", 5, true));
        // Messaging is only offered when viewing someone else's profile
        if (userId != GameController.currentUser.id) {
            items.add(new NewsItem2("Gửi tin nhắn tới " + this.userName, "ArialMT", 6, true));
        }
        tabMenu.setList(items, panel);
        tabMenu.onActivate();
    }
    public void chooseExecute(Object sender) {
        if (tabMenu.selectedItem instanceof MessageItem2) {
            // When targetId equals the default photo id, tapping the header has no effect.
            if (targetId != GameController.defaultPhotoId) {
                PhotoViewer.getInstance().setParentScreen(this);
                PhotoViewer.getInstance().viewPhotoByNodeID(targetId, getUser_id(), null, (byte) 0, false, null, (byte) 1, (byte) 1, true);
            }
        } else {
            // The cast holds because setUserProfile adds only the header and NewsItem2 entries.
            int tabId = ((NewsItem2) tabMenu.selectedItem).getId();
            switch (tabId) {
                case 1:
                    AppState.getInstance().setActiveTab(0);
                    // Request 18 carries only the viewed user's id; the active tab is reset to 0
                    // beforehand.
                    GameController.c_request(this, 18, true, new Object[]{new Integer(this.getUser_id())});
                    break;
                case 2:
                    ProfileScreen.getInstance().setParentScreen(this);
                    ProfileScreen.getInstance().mode = 1;
                    // Wall request 61 sends the user id, 0, a byte 1 and -1; ProfileScreen gets
                    // its parent and mode 1 set before the request goes out.
                    GameController.c_request(this, 61, true, new Object[]{new Integer(this.getUser_id()), new Integer(0), new Byte((byte) 1), new Integer(-1)});
                    break;
                case 3:
                    BlogAlbumPage.getInstance().setParentScreen(this);
                    BlogAlbumPage.getInstance().resetKeySearch();
                    GameController.c_request(this, 79, true, new Object[]{new Integer(this.getUser_id()), new Integer(0), ""});
                    break;
                case 4:
                    FriendListScreen.getInstance().setParentScreen(this);
                    GameController.c_request(this, 71, true, new Object[]{new Integer(this.getUser_id()), new Integer(0)});
                    break;
                case 5:
                    // Unlike the other rows, the blog request 132 puts the user id in the fifth
                    // position, after -2, 0, a byte 0 and an empty string.
                    GameController.c_request(this, 132, true, new Object[]{new Integer(-2), 0, new Byte((byte) 0), "", new Integer(this.getUser_id()), new Byte((byte) -1)});
                    break;
                case 6:
                    ComposeMessageScreen msgScreen = ComposeMessageScreen.getInstance();
                    msgScreen.setNewScreen(this.getUser_id(), this.userName, "", (byte) 0);
                    msgScreen.setParentScreen(this);
                    // This is the only row that changes screen directly instead of issuing a
                    // request.
                    GameController.setScreen(msgScreen, 1);
                    break;
            }
        }
    }

    @Override
    public Object[] getParentParams() {
        // Wraps the current userId as the only element, so a screen returning here can identify
        // the user.
        return new Object[]{new Integer(this.userId)};
    }

    public int getUser_id() {
        return userId;
    }

    @Override
    public void loadingScreen(Object[] params) {
        // The global loading flag is raised before request 69 goes out with the caller's params
        // unchanged.
        AppState.loading = true;
        GameController.c_request(this, 69, true, params);
    }

    public void onContextMenuClick(Object sender) {
        // Index 0 is the menu's single item added in the constructor; any other index is ignored.
        switch (((ContextMenu) sender).selectedIndex) {
            case 0:
                HomeMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
            default:
        }
    }

    @Override
    public void onMenuButtonClicked(Object o) {
        // The hardware or menu button only toggles the top ContextMenu open or closed.
        this.topMenu.onToggleMenu(o);
    }

    @Override
    public void setParentScreen(GameScreen parentB1) {
        // Only delegates to GameScreen; it adds no behavior of its own.
        super.setParentScreen(parentB1);
    }

}
