package vip.game.biggroup;

import app.feed.ComposeMessageScreen;
import app.feed.UserProfileScreen;
import net.proto.game.model.player.PlayerInfo;
import ui.OptionMenu;

/**
 * The actions on another player, shared by the player lists. The ids of the menu that
 * createPlayerOptionMenu builds are the action codes of c_playerMenuExecute (FriendListScreen
 * calls the same codes from its own menu).
 *
 * Money transfer, report and invitation first open a message box on the screen (input types 5, 14
 * and 4); the screen's messageBoxInputExecute then calls c_transferMoney / c_badAccountInform with
 * the text, or sends request 12 itself for the invitation.
 */
public class PlayerMenu {

    // action codes (= menu ids)
    public static final int ACTION_PROFILE = 0;
    /** Invite, join or watch, by the player's status (1/4 invite, 2 join, else watch). */
    public static final int ACTION_PLAY = 1;
    public static final int ACTION_GAME_INFO = 2;
    public static final int ACTION_MAKE_FRIEND = 3;
    public static final int ACTION_WALL = 4;
    public static final int ACTION_ADD_CONTACT = 6;
    public static final int ACTION_MESSAGE = 7;
    public static final int ACTION_TRANSFER_MONEY = 8;
    public static final int ACTION_REPORT = 9;

    // message-box input types
    public static final int INPUT_INVITE = 4;
    public static final int INPUT_TRANSFER_MONEY = 5;
    public static final int INPUT_REPORT = 14;

    // requests (163 and 164 are answered with a text, 161 and 162 with the table)
    /** Join the table the player sits at: {int player id}. */
    public static final int REQ_JOIN_PLAYER = 161;
    /** Watch the player's table: {int player id}. */
    public static final int REQ_WATCH_PLAYER = 162;
    /** Give money: {int player id, int amount}. */
    public static final int REQ_TRANSFER_MONEY = 163;
    /** Report an account: {int player id, String reason}. */
    public static final int REQ_REPORT_PLAYER = 164;

    private static PlayerMenu instance;
    /** The screen registered by setMessageBoxInput: where the inputs open when no screen is given. */
    private static GameScreen inputScreen;
    /** The screen the last player menu was opened on (c_updatePlayerOptionMenu). */
    private static GameScreen menuScreen;

    public static PlayerMenu getInstance() {
        if (instance == null) {
            instance = new PlayerMenu();
        }
        return instance;
    }

    public static void setMessageBoxInput(GameScreen screen) {
        inputScreen = screen;
    }

    private static GameScreen target(GameScreen screen) {
        return screen != null ? screen : inputScreen;
    }

    /** A new menu with every player action; the chosen entry runs c_playerMenuExecute. */
    public OptionMenu createPlayerOptionMenu() {
        OptionMenu menu = new OptionMenu("Lựa chọn");
        menu.addItem(ACTION_PROFILE, "Xem thông tin", "om.png");
        menu.addItem(ACTION_PLAY, "Mời chơi", "om.png");
        menu.addItem(ACTION_GAME_INFO, "Thông tin ván chơi", "om.png");
        menu.addItem(ACTION_MAKE_FRIEND, "Kết bạn", "om.png");
        menu.addItem(ACTION_WALL, "Xem tường", "om.png");
        menu.addItem(ACTION_ADD_CONTACT, "Thêm vào danh bạ", "om.png");
        menu.addItem(ACTION_MESSAGE, "Gửi tin nhắn", "om.png");
        menu.addItem(ACTION_TRANSFER_MONEY, "Chuyển xu", "om.png");
        menu.addItem(ACTION_REPORT, "Báo xấu", "om.png");
        menu.onActivate();
        menu.setClickTarget(this, "onPlayerOptionMenu");
        return menu;
    }

    /**
     * Shows the entries that apply to item (its user data must be the item): nothing but the
     * profile for oneself, the game entries only while the player is in a game, and no money,
     * play or report for an account with flag 0x40.
     */
    public static void c_updatePlayerOptionMenu(GameScreen screen, OptionMenu menu, PlayerItem item) {
        menuScreen = screen;
        boolean self = GameController.currentUser != null && item.id == GameController.currentUser.id;
        byte status = item.offline ? 0 : item.status;
        boolean restricted = GameController.currentUser != null && (GameController.currentUser.flags & 0x40) > 0;
        boolean inGame = status != 0 && !self;

        menu.setItemVisible(ACTION_PLAY, inGame && !restricted);
        menu.setItemVisible(ACTION_GAME_INFO, inGame);
        menu.setItemText(ACTION_PLAY, playText(status));
        menu.setItemVisible(ACTION_MAKE_FRIEND, !self);
        menu.setItemVisible(ACTION_ADD_CONTACT, !self);
        menu.setItemVisible(ACTION_MESSAGE, !self);
        menu.setItemVisible(ACTION_TRANSFER_MONEY, !self && !restricted);
        menu.setItemVisible(ACTION_REPORT, !self && !restricted);
        menu.onActivate();
    }

    private static String playText(byte status) {
        if (status == 1 || status == 4) {
            return "Mời chơi";
        } else if (status == 2) {
            return "Tham gia";
        }
        return "Xem chơi";
    }

    /** Click target of the menu of createPlayerOptionMenu. */
    public void onPlayerOptionMenu(Object sender) {
        OptionMenu menu = (OptionMenu) sender;
        Object data = menu.getUserData();
        PlayerInfo player = null;
        if (data instanceof PlayerItem) {
            player = ((PlayerItem) data).toPlayerInfo();
        } else if (data instanceof PlayerInfo) {
            player = (PlayerInfo) data;
        }
        if (player != null) {
            c_playerMenuExecute(menuScreen, menu.selectedIndex, player);
        }
    }

    /**
     * Runs action (one of the ACTION_ codes) on player from screen. 1 invites, joins or watches
     * according to the player's status.
     */
    public void c_playerMenuExecute(GameScreen screen, int action, PlayerInfo player) {
        if (player == null) {
            return;
        }
        screen = target(screen);
        switch (action) {
            case ACTION_PROFILE:
                UserProfileScreen.getInstance().setParentScreen(screen);
                GameController.c_request(screen, 69, true, new Object[]{Integer.valueOf(player.id)});
                break;
            case ACTION_PLAY:
                if (player.status == 1 || player.status == 4) {
                    c_invitePlayer(screen, player);
                } else if (player.status == 2) {
                    GameController.c_request(screen, REQ_JOIN_PLAYER, true, new Object[]{Integer.valueOf(player.id)});
                } else {
                    GameController.c_request(screen, REQ_WATCH_PLAYER, true, new Object[]{Integer.valueOf(player.id)});
                }
                break;
            case ACTION_GAME_INFO:
                GameController.connection.sendGetGamePlayerInfo(player.id, (byte) GameController.currentGameId);
                break;
            case ACTION_MAKE_FRIEND:
                GameController.c_request(screen, 72, true,
                        new Object[]{Integer.valueOf(GameController.currentUser.id), Integer.valueOf(player.id)});
                break;
            case ACTION_WALL:
                ProfileScreen.getInstance().setParentScreen(screen);
                ProfileScreen.getInstance().mode = 1;
                GameController.c_request(screen, 61, true,
                        new Object[]{Integer.valueOf(player.id), Integer.valueOf(0), Byte.valueOf((byte) 1), Integer.valueOf(-1)});
                break;
            case ACTION_ADD_CONTACT:
                GameController.connection.sendAddToContactList(player.id);
                break;
            case ACTION_MESSAGE:
                ComposeMessageScreen compose = ComposeMessageScreen.getInstance();
                compose.setNewScreen(player.id, player.name, "", (byte) 0);
                compose.setParentScreen(screen);
                GameController.setScreen(compose, 1);
                break;
            case ACTION_TRANSFER_MONEY:
                c_transferMoney(screen, player, null);
                break;
            case ACTION_REPORT:
                c_badAccountInform(screen, player, null);
                break;
            default:
                break;
        }
    }

    // ------------------------------------------------------------------------
    // invitation: input 4, then the screen sends request 12

    public static void c_invitePlayer(GameScreen screen, PlayerInfo player) {
        if (player != null && target(screen) != null) {
            target(screen).showMessageInput(0, "Lời mời " + player.name + " vào bàn:", INPUT_INVITE, 100, false);
        }
    }

    public static void c_invitePlayer(GameScreen screen, PlayerItem player) {
        if (player != null) {
            c_invitePlayer(screen, player.toPlayerInfo());
        }
    }

    // ------------------------------------------------------------------------
    // money transfer: input 5, then REQ_TRANSFER_MONEY

    /**
     * With amount null, asks for the amount (input 5). Otherwise sends the transfer; text that is
     * not a positive number gets a notice instead.
     */
    public static void c_transferMoney(GameScreen screen, PlayerInfo player, String amount) {
        screen = target(screen);
        if (player == null || screen == null) {
            return;
        }
        if (amount == null) {
            screen.showMessageInput(2, "Số xu chuyển cho " + player.name + ":", INPUT_TRANSFER_MONEY, 10, false);
            return;
        }
        int value = -1;
        try {
            value = Integer.parseInt(amount.trim());
        } catch (NumberFormatException e) {
        }
        if (value <= 0) {
            GameController.showCNotifyMessage(-1, "Số xu bạn nhập không đúng", screen);
        } else {
            GameController.c_request(screen, REQ_TRANSFER_MONEY, true,
                    new Object[]{Integer.valueOf(player.id), Integer.valueOf(value)});
        }
    }

    public static void c_transferMoney(GameScreen screen, PlayerItem player, String amount) {
        if (player != null) {
            c_transferMoney(screen, player.toPlayerInfo(), amount);
        }
    }

    // ------------------------------------------------------------------------
    // report: input 14, then REQ_REPORT_PLAYER

    /** With reason null, asks for the reason (input 14); a blank reason gets a notice. */
    public static void c_badAccountInform(GameScreen screen, PlayerInfo player, String reason) {
        screen = target(screen);
        if (player == null || screen == null) {
            return;
        }
        if (reason == null) {
            screen.showMessageInput(0, "Lý do báo xấu " + player.name + ":", INPUT_REPORT, 255, true);
        } else if (reason.trim().length() == 0) {
            GameController.showCNotifyMessage(-1, "Yêu cầu nhập text", screen);
        } else {
            GameController.c_request(screen, REQ_REPORT_PLAYER, true, new Object[]{Integer.valueOf(player.id), reason.trim()});
        }
    }

    public static void c_badAccountInform(GameScreen screen, PlayerItem player, String reason) {
        if (player != null) {
            c_badAccountInform(screen, player.toPlayerInfo(), reason);
        }
    }
}
