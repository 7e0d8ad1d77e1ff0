/*
 * Runs the game table screen. setTable seats the players around an ellipse, turned so the user's
 * own seat is at the bottom, and makes this board current. setTurn drives the shared TurnTimer,
 * and doWhenTimeOut reports an expired own turn once per turn. removeSeat, clearSeats and
 * closeTable undo the seating in that order. The static boardId, timeOutAction and currentBoard
 * are shared with answer readers and must be reset through setTable and closeTable.
 */
package app.board;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import android.view.MotionEvent;

import utils.NodeUtils;
import utils.ScreenUtils;

import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;
import vip.game.biggroup.MainMenuScreen;

/**
 * The game table. The server's description of a table seats its players as PlayerSeatViews around
 * the screen (the own seat at the bottom, index 0), a turn starts the TurnTimer on the seat whose
 * turn it is, and when the own turn runs out the board tells the server, which passes the turn.
 * One board is current at a time (getCurrentBoardScreen), from setTable until the table is closed.
 */
public class BoardScreen extends GameScreen
{
 /** Request: the own turn ran out of time {table id}. */
 public static final int REQUEST_TIME_OUT = 150;
 /** Request: the user leaves the table {table id}. */
 public static final int REQUEST_LEAVE_TABLE = 151;
 /**
  * Seat count used for a game whose tables have not been described yet.
  */
 public static final int DEFAULT_MAX_PLAYERS = 4;
 /** The tag TitleBannerRefresher gives the banner. */
 static final int BANNER_TAG = 3189788;
 /**
  * Z order given to the seat nodes.
  */
 private static final int SEAT_Z = 5;
 /** Id of the table shown; -1 when there is none (and before an invite, request 12). */
 public static int boardId = -1;
 /** The request sent when the current turn ran out; -1 until then, so it is sent once a turn. */
 public static int timeOutAction = -1;
 public static int playerMenuTag = 3189789;
 public static int playerMenuZOrder = 10;
 /**
  * Remembers the seat count per game id, e.g. a table of game 7 described with 6 seats makes
  * maxPlayerCountGame(7) return 6.
  */
 private static final Map<Integer, Integer> maxPlayers = new HashMap<Integer, Integer>();
 private static BoardScreen currentBoard;
 public int gameId = -1;
 /**
  * Seats in the server's order. getSeat searches them linearly, and removeSeat drops them.
  */
 public final Vector<PlayerSeatView> seats = new Vector<PlayerSeatView>();
 private int hostId = -1;
 private int maxPlayerCount = DEFAULT_MAX_PLAYERS;
 /**
  * The seat whose turn is timed; null between turns, after a result, and once that seat is
  * removed.
  */
 private PlayerSeatView currentSeat;

 public BoardScreen()
 {
  // The background is centred on the screen and added first, so later children draw over it.
  n.a.h.j_2 background = n.a.h.j_2.sprite("background.jpg");
  background.setAnchorPoint(0.5F, 0.5F);
  background.setPosition(getWidth() / 2.0F, getHeight() / 2.0F);
  addChild(background);
  setIsTouchEnabled(true);
 }

 public static BoardScreen getCurrentBoardScreen()
 {
  return currentBoard;
 }

 /** The seat count of the game's tables, as the last table of that game described it. */
 public static int maxPlayerCountGame(int gameId)
 {
  Integer count = maxPlayers.get(gameId);
  return count == null ? DEFAULT_MAX_PLAYERS : count.intValue();
 }

 /**
  * Seats the players of a table (in the table's seat order) and makes this the current board.
  * The seats are built by the caller, e.g. new PlayerSeatView(id, "12-Ann", seatType, rank, money,
  * photoId, timerId, seated), or a ChessPlayerView at a chess table. A seat shows when seated.
  */
 public void setTable(int tableId, int gameId, int hostId, int tableSize, PlayerSeatView[] players)
 {
  // Stops the timer and removes the previous table's seats before anything of the new table is
  // set.
  clearSeats();
  currentBoard = this;
  boardId = tableId;
  // Reset so a timeout on the new table can be reported again.
  timeOutAction = -1;
  this.gameId = gameId;
  GameController.currentGameId = gameId;
  // Taking the larger of the two gives every listed player its own index, even when the server
  // sends more players than the table size.
  this.maxPlayerCount = Math.max(tableSize, players.length);
  maxPlayers.put(gameId, this.maxPlayerCount);
  // Seat indexes turn round the table so that the own seat is 0.
  int own = 0;
  for (int i = 0; i < players.length; i++)
  {
   // When the user is not at the table (a watcher), own stays 0 and the server's first player sits
   // at the bottom.
   if (players[i].isMyself())
    own = i;
  }
  for (int i = 0; i < players.length; i++)
  {
   PlayerSeatView seat = players[i];
   // E.g. 4 seats with the user at i=2: player 0 gets (0-2+4)%4 = 2, player 3 gets 1, and the user
   // gets 0.
   seat.seatIndex = (i - own + this.maxPlayerCount) % this.maxPlayerCount;
   // The seat node stays at the origin and its avatar goes to the seat's place: the seat compares
   // touches with the avatar's box in its own space, and getPlayerPosition reads the avatar.
   seat.renderPlayer(this, SEAT_Z, seat.playerId);
   n.a.m.c_2 place = seatPlace(seat.seatIndex);
   seat.getAvatarBg().setPosition(place);
   seat.playerMenu.setPosition(place);
   // Unseated players stay in seats, and so stay findable by getSeat, but are hidden and ignored
   // by taps.
   seat.setVisible(seat.hasSeat);
   seat.playerMenu.setVisible(seat.hasSeat);
   this.seats.add(seat);
  }
  // Called after all seats are added, because setHost only marks seats already in the list.
  setHost(hostId);
  new TitleBannerRefresher(this).run();
 }

 /**
  * Marks the table host. Every seat but the user's own offers kick: the seat refuses the host's,
  * the server a kick from a player who is not the host.
  */
 public void setHost(int hostId)
 {
  this.hostId = hostId;
  for (PlayerSeatView seat : this.seats)
  {
   seat.renderOwnerIcon(seat.playerId == hostId);
   // The same flag goes to add contact, make friend and kick, so only other players' seats offer
   // them.
   seat.updateMenuItemStatus(!seat.isMyself(), !seat.isMyself(), !seat.isMyself());
  }
 }

 /** The turn passes to this player for timeLimit seconds (0: the turn is not timed). */
 public void setTurn(int playerId, int timeLimit)
 {
  this.currentSeat = getSeat(playerId);
  // Cleared on every turn, so each turn can report one timeout.
  timeOutAction = -1;
  // An unknown player or a limit of 0 or less stops the timer, and every bar is hidden.
  if ((this.currentSeat == null) || (timeLimit <= 0))
  {
   TurnTimer.stop();
   return;
  }
  // Every seat gets the same limit, not only the one whose turn it is.
  for (PlayerSeatView seat : this.seats)
   seat.timeLimit = timeLimit;
  TurnTimer.start(this.currentSeat.timerId, timeLimit);
 }

 /** The game ended: each listed player's result (PlayerSeatView.winOrderState) is shown on the seat. */
 public void setGameResult(int[] playerIds, byte[] states)
 {
  // Stopped first, so no timeout fires after the game has ended.
  TurnTimer.stop();
  this.currentSeat = null;
  for (int i = 0; i < playerIds.length; i++)
  {
   PlayerSeatView seat = getSeat(playerIds[i]);
   // Ids without a seat are skipped; their state is ignored.
   if (seat == null)
    continue;
   seat.winOrderState = states[i];
   seat.updateWinOrder();
   if (seat.isWinOrderIconShow())
    seat.animateWinOrder();
  }
 }

 /** Shows a chat line in the bubble of the seat that said it. */
 public void onChatMessage(ChatMessage message)
 {
  PlayerSeatView seat = getSeat(message.playerId);
  if (seat == null)
   return;
  seat.addMessage(message);
  seat.messageBubble.showMessage(message.text);
 }

 /** Takes a player's seat off the table (kicked, or left). */
 public void removeSeat(int playerId)
 {
  PlayerSeatView seat = getSeat(playerId);
  if (seat == null)
   return;
  // Removing the timed seat ends the turn, so the timer never ticks for a seat that is gone.
  if (seat == this.currentSeat)
  {
   TurnTimer.stop();
   this.currentSeat = null;
  }
  // onExit unregisters only a seat that is in the running scene.
  TurnTimer.removeListener(seat);
  // The seat is cleared before it leaves the list.
  seat.clearUpPlayerView();
  this.seats.remove(seat);
 }

 public PlayerSeatView getSeat(int playerId)
 {
  for (PlayerSeatView seat : this.seats)
  {
   if (seat.playerId == playerId)
    return seat;
  }
  // Null when no seat holds this id; callers check for it.
  return null;
 }

 public int getHostId()
 {
  return this.hostId;
 }

 /** The seat index of the player whose turn it is (0 is the own seat); -1 between turns. */
 public int getCurrentPlayerIndex()
 {
  return this.currentSeat == null ? -1 : this.currentSeat.seatIndex;
 }

 /** The own turn ran out: tells the server once, which passes the turn (a watcher tells nothing). */
 public void doWhenTimeOut()
 {
  // Reports only once per turn, only while a turn is timed, and only for the user's own seat.
  if ((timeOutAction != -1) || (this.currentSeat == null) || !this.currentSeat.isMyself())
   return;
  // Set before the request, so a second timeout in the same turn returns at the guard.
  timeOutAction = REQUEST_TIME_OUT;
  GameController.c_request(this, REQUEST_TIME_OUT, false, new Object[] { Integer.valueOf(boardId) });
 }

 /** The back key leaves the table. */
 @Override
 public void backToPreviousScreen()
 {
  leaveTable();
 }

 /** Tells the server the user leaves, closes the table and goes back to the main menu. */
 public void leaveTable()
 {
  // Sent before closeTable, which resets boardId to -1.
  GameController.c_request(this, REQUEST_LEAVE_TABLE, false, new Object[] { Integer.valueOf(boardId) });
  closeTable();
  // The back stack is emptied so back navigation cannot return to the closed table.
  GameController.backStack.removeAllElements();
  GameController.setScreen(MainMenuScreen.getInstance(), 2);
 }

 /**
  * A tap on a seat's avatar opens the seat's menu (PlayerActionMenu); the seat itself, in front of
  * the board, has already asked for the player's info (PlayerSeatView.ccTouchesBegan).
  */
 @Override
 public boolean ccTouchesEnded(MotionEvent event)
 {
  // Only the final up event counts; other phases fall through to the caller.
  if (event.getActionMasked() != MotionEvent.ACTION_UP)
   return false;
  // Screen coordinates are converted to the board's space before comparing with avatar boxes.
  n.a.m.c_2 point = ScreenUtils.convertToRealCoor(event.getX(), event.getY());
  for (PlayerSeatView seat : this.seats)
  {
   // The first visible seat whose avatar box holds the point wins; hidden seats never catch taps.
   if (seat.getVisible() && n.a.m.d_2.containsPoint(seat.getAvatarBg().getBoundingBox(), point))
   {
    seat.handleAvatarClick();
    seat.playerMenu.open();
    return true;
   }
  }
  return false;
 }

 /** Empties the table (also when the server closes it or the user was kicked); no board is current after. */
 public void closeTable()
 {
  clearSeats();
  // Also removes the title banner that TitleBannerRefresher added to the root layer.
  NodeUtils.removeAllChildByTag(GameController.rootLayer, BANNER_TAG, true);
  // Only a board that is still current clears currentBoard, so closing an older board leaves a
  // newer one current.
  if (currentBoard == this)
   currentBoard = null;
  boardId = -1;
 }

 private void clearSeats()
 {
  TurnTimer.stop();
  this.currentSeat = null;
  // Iterates a copy, because removeSeat removes each seat from the list being walked.
  for (PlayerSeatView seat : this.seats.toArray(new PlayerSeatView[0]))
   removeSeat(seat.playerId);
 }

 // Seat places go round an ellipse inside the screen, counterclockwise from the bottom centre.
 private n.a.m.c_2 seatPlace(int index)
 {
  // Angle starts at -90 degrees and steps by a full turn over maxPlayerCount; with 4 seats, index
  // 0 is at -90, index 1 at 0 and index 2 at 90 degrees.
  double angle = -Math.PI / 2.0 + 2.0 * Math.PI * index / this.maxPlayerCount;
  float w = getWidth();
  float h = getHeight();
  // The radii are half the screen minus 70 and 55, so with 4 seats on a 480x320 screen index 0
  // sits at (240, 55) and index 1 at (410, 160).
  return n.a.m.c_2.ccp(w / 2.0F + (w / 2.0F - 70.0F) * (float) Math.cos(angle),
   h / 2.0F + (h / 2.0F - 55.0F) * (float) Math.sin(angle));
 }
}
