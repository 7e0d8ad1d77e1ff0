/*
 * Draws one player's seat on a game board: an avatar frame with photo, name, balance, rank stars,
 * owner and ready marks, a turn time bar and a win-order badge, plus an action menu that sits on
 * the board's parent node. renderPlayer must run before any show, update or animate method,
 * because it builds every node those methods touch, and it registers the seat with TurnTimer,
 * whose tick and timeout callbacks drive the time bar until onExit unregisters it. The avatar
 * photo is loaded lazily during visit. Several methods have empty bodies or return fixed defaults,
 * and getAlign's bits steer where labels and stars are placed.
 */
package app.board;

import android.view.MotionEvent;

import app.chess.ChessPlayerView;
import app.chessvariant.ChessVariantPlayerView;
import app.feed.PhotoCache;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import utils.ScreenUtils;

import vip.game.biggroup.AmountFormatter;
import vip.game.biggroup.GameController;

public class PlayerSeatView extends n.a.f.b_2
 implements PlayerSeatListener
{
 public static int ownerFlagOff = 1;
 public static int ownerFlagOn = 2;
 public n.a.h.j_2 avatarOverlay = null;
 public boolean avatarClicked;
 protected n.a.h.j_2 avatarBg;
 public byte[] rawData;
 public int seatIndex;
 protected n.a.h.j_2 ownerIcon;
 public PlayerActionMenu playerMenu;
 public n.a.h.j_2 avatarPhoto;
 public int playerId;
 public String playerName;
 public byte seatType;
 public byte rankLevel;
 public String balanceText;
 public int moneyAmount;
 public int photoId;
 public byte timerId;
 public boolean hasSeat;
 public byte winOrderState;
 public boolean isInTable;
 public int pendingAction;
 /**
  * Z orders for children of avatarBg: index 0 is used for the photo, 1 for icons, stars and
  * labels, 2 for the time bar.
  */
 protected int[] zOrders;
 protected n.a.h.j_2 readyIcon;
 protected n.a.h.j_2 winOrderIcon;
 protected n.a.h.j_2 winLight;
 protected n.a.a.d_2 timeLine;
 protected int[] layerOrders;
 /**
  * Divisor for the time bar percentage in onTimerTick; it must be non-zero before ticks for this
  * seat's timer arrive, since the float division would otherwise give infinity or NaN.
  */
 public int timeLimit;
 protected n.a.h.d_2 infoLabel;
 private n.a.h.d_2 balanceLabel;
 public MessageBubble messageBubble;

 public PlayerSeatView()
 {
  this.zOrders = new int[] {0, 1, 2, 3};

  this.layerOrders = new int[] {0, 1, 2, 3};
    this.avatarClicked = false;
 }

 /**
  * Builds the seat model only; no nodes exist until renderPlayer runs. The name is split on '-'
  * and only the second part is kept, so "x-y" becomes "y" and "a-b-c" becomes "b", while a name
  * without '-' is kept whole.
  */
 public PlayerSeatView(int playerId, String name, byte seatType, byte rankLevel, int money, int photoId, byte timerId, boolean hasSeat)
 {
  this.zOrders = new int[] {0, 1, 2, 3};

  this.layerOrders = new int[] {0, 1, 2, 3};
    this.avatarClicked = false;
   this.playerId = playerId;
  String nameParts[] = name.split("-");
  if (nameParts.length > 1)
   this.playerName = nameParts[1];
  else
  this.playerName = name;
  this.seatType = seatType;
  this.rankLevel = rankLevel;
  this.moneyAmount = money;
  // balanceText is the formatted amount followed by a '$' sign; updateBalanceLabel copies it into
  // the label later.
  this.balanceText = (String.valueOf(AmountFormatter.getDisplayAmount(money, '.')) + "$");
  this.photoId = photoId;
  this.timerId = timerId;
  this.hasSeat = hasSeat;
  // -1 makes updateWinOrder hide the badge until a real result state is set.
  this.winOrderState = -1;
  this.isInTable = false;
  this.pendingAction = 0;
  setIsTouchEnabled(true);
 }

    public void handleAvatarClick()
    {
        this.avatarClicked = true;
    }
 /**
  * Every node is added to the same parent at the same z order.
  */
 protected void addChildren(n.a.h.h_2 parent, int zOrder, n.a.h.h_2... nodes) {
         for(int i = 0; i<nodes.length;i++){
          parent.addChild(nodes[i], zOrder);
         }
    }

 public void addMessage(ChatMessage message)
 {
 }

 /**
  * The frame index comes from the user data set by updateWinOrder or updateWinOrderIcon, and it is
  * -1 when none was set. Frames 0 and 4 get a sequence that starts 25 units below the avatar
  * position and targets 15 above over one second, and winLight is shown and runs its own sequence;
  * every other frame starts at scale 0.3 and runs the 0.2-second scaleUp and scaleBack steps (to
  * 1.5 and back to 1.0) before the rest of its sequence.
  */
 public void animateWinOrder()
 {
  int order_place = -1;
  if (this.winOrderIcon.getUserData() != null)
  {
   order_place = ((Integer)this.winOrderIcon.getUserData()).intValue();
  }
  if ((order_place == 0) || (order_place == 4))
  {
   this.winOrderIcon.setVisible(true);
   // Stopping running actions first keeps a new sequence from overlapping one that is still in
   // progress.
   this.winOrderIcon.stopAllActions();
   this.winOrderIcon.setPosition(n.a.m.c_2.ccp(getAvatarPos().a, getAvatarPos().b - 25.0F));

   n.a.a.d.l_2 jumpSequence = 
    n.a.a.d.l_2.actions(
    n.a.a.d.h_2.action(1.0F, n.a.m.c_2.ccp(getAvatarPos().a, getAvatarPos().b + 15.0F)), 
    n.a.a.d.c_2.action_3(5.0F), 
    n.a.a.c.d_2.action_2());

   this.winOrderIcon.runAction(jumpSequence);

   this.winLight.stopAllActions();
   this.winLight.setVisible(true);
   n.a.a.d.i_2 spin = n.a.a.d.i_2.action(6.0F, 480.0F);
   this.winLight.runAction(n.a.a.d.l_2.actions(spin, n.a.a.c.d_2.action_2()));
  }
  else
  {
   this.winOrderIcon.setVisible(true);
   this.winOrderIcon.setScale(0.3F);
   n.a.a.d.k_2 scaleUp = n.a.a.d.k_2.action(0.2F, 1.5F);
   n.a.a.d.k_2 scaleBack = n.a.a.d.k_2.action(0.2F, 1.0F);
   this.winOrderIcon.stopAllActions();
   this.winOrderIcon.runAction(
    n.a.a.d.l_2.actions(
    scaleUp, 
    scaleBack, 
    n.a.a.d.c_2.action_3(5.6F), 
    n.a.a.c.d_2.action_2()));
  }
 }

 @Override
 public boolean ccTouchesBegan(MotionEvent event)
 {
  // Touch coordinates are converted to scene coordinates before they are compared with the avatar
  // frame's bounds.
  n.a.m.c_2 point = ScreenUtils.convertToRealCoor(event.getX(), event.getY());
  if (n.a.m.d_2.containsPoint(this.avatarBg.getBoundingBox(), point))
  {
   onClickViewInfo();
  }
  // Returns true for every touch, including those outside the avatar.
  return true;
 }

 /**
  * The menu is removed first because it is a child of the board's parent node, not of this seat.
  * Any exception raised during removal is ignored.
  */
 public void clearUpPlayerView()
 {
  try
  {
   removePlayerMenu();
   cleanup();
   removeFromParentAndCleanup(true);
  }
  catch (Exception e)
  {
  }
 }

 /**
  * 9 sets bits 0x1 and 0x8; in renderGeneral bit 0x2 is clear, so the stars go to the right of the
  * avatar, and bit 0x1 is set, so the balance is anchored left at x 0.
  */
 public int getAlign()
 {
  return 9;
 }

 public n.a.h.j_2 getAvatarBg()
 {
  return this.avatarBg;
 }

 public n.a.m.c_2 getAvatarPos()
 {
  return n.a.m.c_2.ccp(0.0F, 0.0F);
 }

 public n.a.m.f_2 getAvatarSize()
 {
  return this.avatarBg.getContentSize();
 }

 public int getBet()
 {
  return 0;
 }

 public void getCardFromDealer(DealtCard card)
 {
 }

 public Vector getCardList()
 {
  return null;
 }

 public Vector getCardValues()
 {
  return null;
 }

 public void getForceCardFromDealer(DealtCard card)
 {
 }

 public int getHintAlign()
 {
  return -1;
 }

 protected n.a.m.c_2 getMessageBoxPos()
 {
  return n.a.m.c_2.ccp(0.0F, 0.0F);
 }

 public int getPlayerMenuAlign()
 {
  return -1;
 }

 public n.a.m.c_2 getPlayerPosition()
 {
  return this.avatarBg.getPosition();
 }

 public boolean isMyself()
 {
  return this.playerId == GameController.currentUser.id;
 }

 public boolean isWinOrderIconShow()
 {
  return this.winOrderIcon.getVisible();
 }

 public void onClickAddContact()
 {
  GameController.connection.sendAddToContactList(this.playerId);
 }

 /**
  * A request is sent only when bit 0x10 of the current user's flags is set; otherwise the click
  * does nothing.
  */
 public void onClickChat()
 {
  if ((GameController.currentUser.flags & 0x10) > 0)
   GameController.connection.sendOnOffChatOnBoardReq((byte)0, this.playerId);
 }

 /**
  * The board host cannot be kicked: a notification is shown instead. When no board screen is
  * current, nothing happens.
  */
 public void onClickKickUser()
 {
  BoardScreen currentBoardScreen = BoardScreen.getCurrentBoardScreen();
  if (currentBoardScreen != null)
  {
   if (currentBoardScreen.getHostId() == this.playerId) {
        GameController.showCNotifyMessage(-1, "Không thể kick chủ bàn", null);
   }
   else
    GameController.connection.sendKickPlayer(this.playerId);
  }
 }

 public void onClickMakeFriend()
 {
  GameController.connection.sendMakeFriendRequestReq(GameController.currentUser.id, this.playerId);
 }

 public void onClickViewInfo()
 {
  GameController.connection.sendGetGamePlayerInfo(this.playerId, (byte)GameController.currentGameId);
 }

 @Override
 public void onExit()
 {
  TurnTimer.removeListener(this);
  super.onExit();
 }

 /**
  * Unlike onTimerTick, the timer id is not compared here. The board's timeout handling runs only
  * when the current player index is 0 and no timeout action is pending, i.e. timeOutAction is -1.
  */
 @Override
 public void onTimeOut(int timerId)
 {
  if (this.timeLine != null)
  {
   this.timeLine.setVisible(false);
   BoardScreen currentBoardScreen = BoardScreen.getCurrentBoardScreen();
   if ((currentBoardScreen.getCurrentPlayerIndex() == 0) && (BoardScreen.timeOutAction == -1))
    currentBoardScreen.doWhenTimeOut();
  }
 }

 /**
  * Only the seat whose timerId matches shows its bar; every other seat hides its own. Example:
  * timeLimit 20 and elapsed 5 give 100 * 5 / 20 = 25 percent.
  */
 @Override
 public void onTimerTick(int timerId, float elapsed)
 {
  if (this.timeLine != null)
  {
   if (this.timerId == timerId)
   {
    this.timeLine.setVisible(true);
    this.timeLine.setPercentage(100.0F * elapsed / this.timeLimit);
   }
   else
   {
    this.timeLine.setVisible(false);
   }
  }
 }

 @Override
 public void onTimerVisible(boolean visible)
 {
  if (this.timeLine != null)
   this.timeLine.setVisible(visible);
 }

 protected void removePlayerMenu()
 {
  if (this.playerMenu != null)
   this.playerMenu.removeFromParentAndCleanup(true);
 }

 public void render()
 {
 }

 protected void renderGeneral()
 {
  // Chess seats use a different avatar frame; the photo layout in visit makes the same split.
  if (((this instanceof ChessPlayerView)) || ((this instanceof ChessVariantPlayerView)))
   this.avatarBg = n.a.h.j_2.sprite("cchess_avatar.png");
  else
   this.avatarBg = n.a.h.j_2.sprite("avatar_bg.png");
  this.avatarBg.setAnchorPoint(0.5F, 0.5F);
  ScreenUtils.setPos(this.avatarBg, n.a.m.c_2.ccp(0.0F, 0.0F));
  addChild(this.avatarBg);

  this.winLight = n.a.h.j_2.sprite("win_light.png");
  this.winLight.setAnchorPoint(n.a.m.c_2.ccp(0.5F, 0.5F));
  // The light is centred within the avatar frame's scaled size.
  this.winLight.setPosition(n.a.m.c_2.ccp(
   this.avatarBg.getContentSize().a * GameController.uiScale / 2.0F, 
   this.avatarBg.getContentSize().b * GameController.uiScale / 2.0F));

  this.winLight.setVisible(false);
  this.avatarBg.addChild(this.winLight, 2);

  this.ownerIcon = n.a.h.j_2.sprite("icon_table_owner.png");
  // The owner and ready icons both sit 12 units in from the frame's right edge, one 12 below and
  // one 12 above its vertical middle.
  this.ownerIcon.setPosition(getAvatarSize().a * GameController.uiScale - 12.0F, getAvatarSize().b * GameController.uiScale / 2.0F - 12.0F);
  this.ownerIcon.setVisible(false);
  this.readyIcon = n.a.h.j_2.sprite("icon_ticker.png");
  this.readyIcon.setPosition(getAvatarSize().a * GameController.uiScale - 12.0F, getAvatarSize().b * GameController.uiScale / 2.0F + 12.0F);
  this.readyIcon.setVisible(false);
  float offsetY = 17.0F;
  n.a.h.j_2 star = n.a.h.j_2.sprite("rank_stars.png");
  float width = star.getContentSize().a / 3.0F;
  // Ranks cycle through 1 to 3 stars, and each group of three uses the next third of the sprite
  // sheet. Example: rankLevel 5 gives starNum (4 % 3) + 1 = 2 and rankType 4 / 3 = 1. With
  // rankLevel 0, Java gives starNum -1 + 1 = 0, so no stars are drawn.
  int starNum = (this.rankLevel - 1) % 3 + 1;
  int rankType = (this.rankLevel - 1) / 3;

  n.a.h.h_2 starContainer = n.a.h.h_2.node();
  starContainer.setContentSize(n.a.m.f_2.make((width - 9.0F) * (starNum - 1) + width, star.getContentSize().b));
  for (int i = 0; i < starNum; i++)
  {
   star = n.a.h.j_2.sprite("rank_stars.png");
   star.setTextureRect(n.a.m.d_2.make(rankType * width, 0.0F, width, star.getContentSize().b));
   star.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
   // Consecutive stars overlap by 9 units.
   star.setPosition(n.a.m.c_2.ccp(i * (GameController.uiScale * width - 9.0F), 0.0F));
   starContainer.addChild(star);
  }
  int align = getAlign();
  // Bit 0x2 places the stars to the left of the frame, right-anchored at x -3; otherwise they
  // start 3 units past its right edge.
  if ((align & 0x2) == 2)
  {
   starContainer.setAnchorPoint(n.a.m.c_2.ccp(1.0F, 0.0F));
   starContainer.setPosition(n.a.m.c_2.ccp(-3.0F, getAvatarSize().b * GameController.uiScale - offsetY));
  }
  else
  {
   starContainer.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
   starContainer.setPosition(n.a.m.c_2.ccp(getAvatarSize().a * GameController.uiScale + 3.0F, getAvatarSize().b * GameController.uiScale - offsetY));
  }

  n.a.h.d_2 nameLabel = n.a.h.d_2.makeLabel(this.playerName, getAvatarSize().a * GameController.uiScale - 4.0F, 15.0F, n.a.h.f_2.LEFT, "Arial-BoldMT", 11.0F);
  nameLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
  nameLabel.setAnchorPoint(n.a.m.c_2.ccp(0.5F, 0.0F));
  nameLabel.setPosition(n.a.m.c_2.ccp(getAvatarSize().a * GameController.uiScale / 2.0F, 1.0F));

  this.balanceLabel = n.a.h.d_2.makeLabel(this.balanceText, "Arial-BoldMT", 13.0F);
  this.balanceLabel.setColor(n.a.m.j_2.ccc3(0, 255, 255));

  // Bit 0x1 left-aligns the balance, bit 0x2 right-aligns it, and otherwise it is centred; in each
  // case it sits 15 units below the frame.
  if ((align & 0x1) == 1)
  {
   this.balanceLabel.setAnchorPoint(n.a.m.c_2.ccp(0.0F, 0.0F));
   this.balanceLabel.setPosition(n.a.m.c_2.ccp(0.0F, -15.0F));
  }
  else if ((align & 0x2) == 2)
  {
   this.balanceLabel.setAnchorPoint(n.a.m.c_2.ccp(1.0F, 0.0F));
   this.balanceLabel.setPosition(n.a.m.c_2.ccp(getAvatarSize().a * GameController.uiScale, -15.0F));
  }
  else
  {
   this.balanceLabel.setAnchorPoint(n.a.m.c_2.ccp(0.5F, 0.0F));
   this.balanceLabel.setPosition(n.a.m.c_2.ccp(getAvatarSize().a * GameController.uiScale / 2.0F, -15.0F));
  }
  this.avatarBg.addChild(this.ownerIcon, this.zOrders[1]);
  this.avatarBg.addChild(this.readyIcon, this.zOrders[1]);
  this.avatarBg.addChild(starContainer, this.zOrders[1]);
  this.avatarBg.addChild(this.balanceLabel, this.zOrders[1]);
  this.avatarBg.addChild(nameLabel, this.zOrders[1]);
 }

 public void renderOwnerIcon(boolean visible)
 {
  this.ownerIcon.setVisible(visible);
 }

 /**
  * The order matters: renderGeneral creates avatarBg, which renderTimeLine needs, and
  * renderPlayerMenu must run before renderWinOrder and the message bubble, since both are added to
  * playerMenu. The seat stays hidden until someone calls setVisible.
  */
 public void renderPlayer(n.a.h.h_2 parent, int zOrder, int tag)
 {
  renderGeneral();
  renderTimeLine();
  renderPlayerMenu(parent);
  renderWinOrder();
  setVisible(false);
  parent.addChild(this, zOrder, tag);

  this.messageBubble = new MessageBubble(getMessageBoxPos(), getAlign(), getHintAlign());
  this.messageBubble.setVisible(false);
  this.playerMenu.addChild(this.messageBubble, 20);
  TurnTimer.registerListener(this);
 }

 protected void renderPlayerMenu(n.a.h.h_2 parent)
 {
  this.playerMenu = new PlayerActionMenu(this);
  parent.addChild(this.playerMenu, BoardScreen.playerMenuZOrder, BoardScreen.playerMenuTag);
 }

 public void renderReadyIcon(boolean visible)
 {
  this.readyIcon.setVisible(visible);
 }

 public void renderTimeLine()
 {
  this.timeLine = n.a.a.d_2.progress("time_line.png");
  this.timeLine.setType(2);
  this.timeLine.setPercentage(100.0F);
  this.timeLine.setVisible(false);
  this.timeLine.setAnchorPoint(n.a.m.c_2.ccp(0.5F, 0.5F));
  // Centred horizontally, with the bar's top 1 unit below the frame's top edge.
  this.timeLine.setPosition(
   getAvatarSize().a * GameController.uiScale / 2.0F, 
   getAvatarSize().b * GameController.uiScale - this.timeLine.getContentSize().b * GameController.uiScale / 2.0F - 1.0F);

  this.avatarBg.addChild(this.timeLine, this.zOrders[2]);
 }

 /**
  * The badge sheet holds 7 frames stacked vertically, and only frame 0 is shown at first. After
  * the rect is set, the content height is one frame, so updateWinOrderIcon's place * height
  * selects frame place.
  */
 public void renderWinOrder()
 {
  this.winOrderIcon = n.a.h.j_2.sprite("win_order.png");
  this.winOrderIcon.setTextureRect(
   n.a.m.d_2.make(0.0F, 0.0F, this.winOrderIcon.getContentSize().a, 
   this.winOrderIcon.getContentSize().b / 7.0F));

  this.winOrderIcon.setAnchorPoint(n.a.m.c_2.ccp(0.5F, 0.0F));
  this.winOrderIcon.setPosition(
   n.a.m.c_2.ccp(getAvatarPos().a, 
   getAvatarPos().b + 15.0F));

  this.winOrderIcon.setVisible(false);
  this.playerMenu.addChild(this.winOrderIcon);
 }

 public void resetPlayerValue()
 {
 }

 public void setBet(int bet)
 {
 }

 public void showBalance(boolean visible)
 {
  this.balanceLabel.setVisible(visible);
 }

 public void showWinOrderIcon(boolean visible)
 {
  this.winOrderIcon.setVisible(visible);
  // Hiding also stops and hides the light; showing leaves the light as it is.
  if (!visible)
  {
   this.winLight.stopAllActions();
   this.winLight.setVisible(visible);
  }
 }

 public void updateBalanceLabel()
 {
  this.balanceLabel.setString(this.balanceText);
 }

 public void updateMenuItemStatus(boolean addContact, boolean makeFriend, boolean kick)
 {
  if (this.playerMenu != null)
   this.playerMenu.updateMenuItemStatus(addContact, makeFriend, kick);
 }

 public void updateWinOrder() {
     int order_place = 4;
     // Games whose result is shown with the win/lose/draw frames (4 to 6)
     boolean winLoseDraw;
     // Games whose result is shown with the win/lose frames (4 and 5)
     boolean winLoseOnly;
     if (BoardScreen.maxPlayerCountGame(GameController.currentGameId) == 2) {
         winLoseDraw = true;
         winLoseOnly = false;
     } else {
         switch (GameController.currentGameId) {
               case 7: 
               case 10: 
               case 13: 
               case 14: 
               case 15: 
               case 17: 
               winLoseDraw = false;
               winLoseOnly = true;
               break;
               case 8: 
               case 9: 
               case 11: 
               case 12: 
               case 16: 
               case 20: 
               case 22:
               winLoseDraw = true;
               winLoseOnly = false;
               break;
               default:
               winLoseDraw = false;
               winLoseOnly = false;
               break;
        }
    } 
    // Win/lose games map state 1 to frame 4 and any other state to 5. Win/lose/draw games map 1 to
    // 4, 0 to 5 and anything else to 6. Ranking games map states 1 to 4 onto frames 0 to 3, and
    // any other state onto 0. Example: state 3 in a ranking game gives frame 2.
    if (winLoseOnly) {
        if (winOrderState != 1) {
            order_place = 5;
        }
    } else if (winLoseDraw) {
        if (winOrderState != 1) {
            if (winOrderState == 0) {
                order_place = 5;
            } else {
                order_place = 6;
            }
        }
    } else {
        switch (winOrderState) {
            case 1:
            order_place = 0;
            break;
            case 2:
            order_place = 1;
            break;
            case 3:
            order_place = 2;
            break;
            case 4:
            order_place = 3;
            break;
            default:
            order_place = 0;
            break;
        }
    }
    winOrderIcon.setUserData(order_place);
    // State -1 always hides the badge and light; in ranking games, states 0 and below also hide
    // them.
    if ((((winOrderState <= 0) && !winLoseOnly) && !winLoseDraw) || (winOrderState == -1)) {
        winOrderIcon.setVisible(false);
        winLight.stopAllActions();
        winLight.setVisible(false);
    } else
        updateWinOrderIcon(order_place);
    }

 public void updateWinOrderIcon(int place)
 {
  float height = this.winOrderIcon.getContentSize().b;
  this.winOrderIcon.setTextureRect(n.a.m.d_2.make(0.0F, place * height, this.winOrderIcon.getContentSize().a, height));
  // The place is stored so that animateWinOrder can choose its animation.
  this.winOrderIcon.setUserData(place);
  this.winOrderIcon.setVisible(true);
 }

 @Override
 public void visit(GL10 gl)
 {
  super.visit(gl);
  // Runs on every frame until a photo is found. When the cache returns null, avatarPhoto stays
  // null and the lookup is repeated on the next visit; photoId -1 skips loading entirely.
  if ((this.photoId != -1) && (this.avatarPhoto == null))
  {
   if (this.photoId != GameController.defaultPhotoId)
    this.avatarPhoto = PhotoCache.getInstance().findCPhoto(this.photoId, (byte)1);
   else
    this.avatarPhoto = n.a.h.j_2.sprite("avatar_default.png");

   if (this.avatarPhoto != null)
   {
    n.a.m.f_2 photoSize = this.avatarPhoto.getContentSize();

    if (((this instanceof ChessPlayerView)) || ((this instanceof ChessVariantPlayerView)))
    {
     // Chess photos are scaled to 45 by 45 units, times photoScale, at a fixed position.
     this.avatarPhoto.setScaleX(45.0F / photoSize.a * GameController.photoScale);
     this.avatarPhoto.setScaleY(45.0F / photoSize.b * GameController.photoScale);
     this.avatarPhoto.setPosition(28.3F, 37.2F);
    }
    else {
           // The other photos are fitted to 60 by 48 units, and the top 6 * scale texels of the
           // rect are cut off. Example: a 96 by 96 photo with photoScale 1 gives scale 0.5 and
           // widthScale 0.625, and a rect from y 3 with height 93.
           float scale = 48.0F / photoSize.b * GameController.photoScale;
           float widthScale = 60.0F / photoSize.a * GameController.photoScale;
           this.avatarPhoto.setTextureRect(n.a.m.d_2.make(0.0F, (6.0F * scale), photoSize.a, photoSize.b - 6.0F * scale));
           this.avatarPhoto.setScaleX(widthScale);
           this.avatarPhoto.setScaleY(scale);
           this.avatarPhoto.setAnchorPoint(n.a.m.c_2.ccp(0.5F, 0.5F));
           this.avatarPhoto.setPosition(n.a.m.c_2.ccp(getAvatarSize().a * GameController.uiScale / 2.0F, getAvatarSize().b * GameController.uiScale / 2.0F + 0.5F));
    }
    this.avatarBg.addChild(this.avatarPhoto, this.zOrders[0]);
   }
  }
 }
}
