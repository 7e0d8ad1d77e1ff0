/*
 * Builds a seat's option menu and sends each chosen entry to the matching onClick method of its
 * PlayerSeatView. updateMenuItemStatus decides which entries show; open activates the menu on the
 * root layer.
 */
package app.board;

import ui.OptionMenu;

import vip.game.biggroup.GameController;

/**
 * The node beside a seat that holds its win icon and chat bubble, and the seat's menu (view info,
 * add contact, make friend, chat on/off, kick), whose entries call the seat's onClick... methods.
 */
public class PlayerActionMenu extends n.a.h.h_2
{
 /**
  * Item ids; the addItem calls and the switch in onMenuItemClicked rely on the same values.
  */
 public static final int VIEW_INFO = 0;
 public static final int ADD_CONTACT = 1;
 public static final int MAKE_FRIEND = 2;
 public static final int CHAT = 3;
 public static final int KICK = 4;
 private final PlayerSeatView seat;
 private final OptionMenu menu;

 public PlayerActionMenu(PlayerSeatView seat)
 {
  this.seat = seat;
  this.menu = new OptionMenu("Lựa chọn");
  this.menu.addItem(VIEW_INFO, "Xem thông tin", "om.png");
  this.menu.addItem(ADD_CONTACT, "Thêm liên hệ", "om.png");
  this.menu.addItem(MAKE_FRIEND, "Kết bạn", "om.png");
  this.menu.addItem(CHAT, "Bật/tắt chat", "om.png");
  this.menu.addItem(KICK, "Đuổi khỏi bàn", "om.png");
  // The handler is named by a string, so renaming onMenuItemClicked needs this string changed too.
  this.menu.setClickTarget(this, "onMenuItemClicked");
 }

 /**
  * Shows or hides the entries that depend on the two players: add contact, make friend, kick. The
  * chat entry shows only for users with permission bit 0x10 (the one onClickChat needs).
  */
 public void updateMenuItemStatus(boolean addContact, boolean makeFriend, boolean kick)
 {
  this.menu.setItemVisible(ADD_CONTACT, addContact);
  this.menu.setItemVisible(MAKE_FRIEND, makeFriend);
  // The chat entry ignores the caller's flags and needs a current user; when there is none it is
  // hidden.
  this.menu.setItemVisible(CHAT, GameController.currentUser != null && (GameController.currentUser.flags & 0x10) > 0);
  this.menu.setItemVisible(KICK, kick);
 }

 public void open()
 {
  // Activated before it is opened on the root layer.
  this.menu.onActivate();
  this.menu.openOptionMenu(GameController.rootLayer);
 }

 public void onMenuItemClicked(Object sender)
 {
  // Ids outside 0 to 4 do nothing.
  switch (this.menu.selectedIndex)
  {
   case VIEW_INFO:
    this.seat.onClickViewInfo();
    break;
   case ADD_CONTACT:
    this.seat.onClickAddContact();
    break;
   case MAKE_FRIEND:
    this.seat.onClickMakeFriend();
    break;
   case CHAT:
    this.seat.onClickChat();
    break;
   case KICK:
    this.seat.onClickKickUser();
    break;
   default:
    break;
  }
 }
}
