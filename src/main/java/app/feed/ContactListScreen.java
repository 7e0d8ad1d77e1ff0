/*
 * Shows the player's contact list and opens a per-player option menu when a row is picked.
 * setPlayerList turns PlayerInfo entries into PlayerItem rows. The context menu refreshes the list
 * or loads more by sending request 27 with contactOffset, or opens a search popup. Text entered in
 * a message box after a player option is routed by inputType to a money transfer, a game
 * invitation or a report, always for the currently selected row. One shared instance is created
 * lazily and dropped by clearInstance.
 */
package app.feed;

import java.util.Vector;

import app.board.BoardScreen;
import net.proto.game.model.player.PlayerInfo;
import n.a.h.j_2;
import n.a.m.c_2;
import ui.ContextMenu;
import ui.ItemList;
import ui.ListItemNode;
import ui.OptionMenu;
import ui.SearchPopup;
import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;
import vip.game.biggroup.PlayerItem;
import vip.game.biggroup.PlayerMenu;
import vip.game.biggroup.SearchPanel;

public class ContactListScreen extends GameScreen {

    /**
     * Created on first getInstance. clearInstance makes the next call build a new screen with
     * contactOffset reset to 0.
     */
    private static ContactListScreen sharedInstance;
    // ------------------------------------------------------------------------
    // my controls
    private ItemList contactList;
    private ContextMenu contextMenu;
    /**
     * Value sent with every request 27. It starts at 0, grows by one for each "more" click, and
     * can be set from outside through setContactOffset.
     */
    private int contactOffset;

    public static void clearInstance() {
        sharedInstance = null;
    }

    public static ContactListScreen getInstance() {
        if (ContactListScreen.sharedInstance == null) {
            sharedInstance = new ContactListScreen();
        }
        return sharedInstance;
    }

    public ContactListScreen() {
        screenId = 9;

        // ------------------------------------------------------------------------
        // background
        j_2 bg = j_2.sprite("background.jpg");
        float w = getWidth();
        float h = getHeight();
        bg.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        bg.setPosition(c_2.ccp(w / 2, h / 2));
        addChild(bg);

        // ------------------------------------------------------------------------
        // scale content size
        float wc = getContentSize().a * GameController.zoomLevel;
        // Both content dimensions are multiplied by zoomLevel, e.g. 480x320 at zoom 1.5 becomes
        // 720x480.
        float hc = getContentSize().b * GameController.zoomLevel;
        setContentSize(wc, hc);

        // ------------------------------------------------------------------------
        // list
        contactList = new ItemList(this, 7, 3, 3, 7);
        contactList.setItemSelectedTarget(this, "onPlayerItemSelected");
        contactList.setAnchorPoint(c_2.ccp(0, 0));
        contactList.setPosition(c_2.ccp(0, 0));
        addChild(contactList);

        // ------------------------------------------------------------------------
        // context menu
        contextMenu = new ContextMenu();
        // Item ids 1, 2 and 5 are the values matched by the switch in onContextMenuClick.
        contextMenu.addItem(1, "Cập nhật");
        contextMenu.addItem(2, "Xem thêm");
        contextMenu.addItem(5, "Tìm kiếm");
        addChild(contextMenu, 95);
        contextMenu.setClickTarget(this, "onContextMenuClick");
        contextMenu.onActivate();

        // other
        contactOffset = 0;
        showTitle("S. liên hệ");
    }

    // ------------------------------------------------------------------------
    // eventhandler
    @Override
    public void onEnter() {
        super.onEnter();
        // Reactivates the list on every entry to the screen, not only after new data arrives.
        contactList.onActivate();
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        contextMenu.onToggleMenu(sender);
    }

    public void onContextMenuClick(Object sender) {
        ContextMenu menu = (ContextMenu) sender;
        switch (menu.selectedIndex) {
            case 1: { // cập nhật
                // Refresh resends the current offset without changing it.
                GameController.c_request(this, 27, true, new Object[]{contactOffset});
                break;
            }
            case 2: { // xem thêm
                // Incremented before the request, so the request asks for the next offset. Nothing
                // here ever decreases it.
                contactOffset++;
                GameController.c_request(this, 27, true, new Object[]{contactOffset});
                break;
            }
            case 5: { // tìm kiếm
                SearchPanel searchPanel = SearchPanel.getInstance();
                // A new popup is built for each search, but it always wraps the shared SearchPanel
                // instance.
                SearchPopup popup = new SearchPopup();
                popup.setPanel(searchPanel);
                popup.setTitle("Tìm kiếm");
                popup.showPopup(GameController.rootLayer);
                break;
            }
        }
    }

    public void setContactOffset(int offset) {
        contactOffset = offset;
    }

    /**
     * Builds a new vector on each call and replaces the list contents. The same offline flag is
     * applied to every row, and an empty array gives an empty list.
     */
    public void setPlayerList(PlayerInfo[] players, boolean offline) {
        Vector items = new Vector();
        for (int i = 0; i < players.length; i++) {
            PlayerInfo player = players[i];
            items.add(new PlayerItem(player.id,
                    player.name,
                    player.avatarId,
                    player.rank,
                    player.status,
                    player.score,
                    player.win,
                    player.lose,
                    player.draw,
                    player.type,
                    offline));
        }
        contactList.setList(items, this);
        contactList.onActivate();
    }

    public void onPlayerItemSelected(Object sender) {
        Vector items = contactList.getListItem();
        // Before handling the selection, cancelMove is called on every row whose moved flag is
        // false.
        for (ListItemNode item : (Vector<ListItemNode>) items) {
            if (!item.moved) {
                item.cancelMove();
            }
        }

        // Null when nothing is selected, in which case no menu opens.
        PlayerItem user = (PlayerItem) contactList.selectedItem;
        if (user != null) {
            OptionMenu menu = PlayerMenu.getInstance().createPlayerOptionMenu();
            // The player is stored as the menu's user data before the menu is updated for that
            // player.
            menu.setUserData(user);
            PlayerMenu.c_updatePlayerOptionMenu(this, menu, user);
            menu.openOptionMenu(GameController.rootLayer);
        }
    }

    @Override
    public void messageBoxInputExecute(String s) {
        // Read when the text arrives, not when the menu was opened, so the action applies to
        // whatever row is selected now. Every branch does nothing when the selection is null.
        PlayerItem user = (PlayerItem) contactList.selectedItem;
        if (inputType == PlayerMenu.INPUT_TRANSFER_MONEY) { // chuyển xu
            if (user != null) {
                PlayerMenu.c_transferMoney(this, user, s);
            }
        } else if (inputType == PlayerMenu.INPUT_INVITE) {
            if (user != null) {
                // Set to -1 before the invite request 12 is sent with the player's id, the entered
                // text and the player's type.
                BoardScreen.boardId = -1;
                GameController.c_request(this, 12,
                        false, new Object[]{user.id, s, user.type});
            }
        } else if (inputType == PlayerMenu.INPUT_REPORT) {
            if (user != null) {
                PlayerMenu.c_badAccountInform(this, user, s);
            }
        }
    }
}
