/*
 * Tests the game table against a server run inside the test: each test signs in through Program,
 * sits at a four-seat table from the main menu's play button and then drives it, by touches on the
 * seats' avatars, by menu choices, or by telling the server's TableService to end a game. Checks
 * read the seats' labels and icons on the client and, on the server side, the counts of received
 * request ids and the stored rows. Every test builds its own Program, and tearDown stops it.
 */
package app.board;

import android.view.MotionEvent;

import java.util.List;
import java.util.stream.Collectors;

import n.a.f.a_2;
import n.a.h.d_2;
import n.a.m.c_2;
import net.proto.game.model.player.PlayerInfo;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.GameServer;
import standin.TableService;
import testutil.Program;
import testutil.TestClient;
import ui.OptionMenu;
import ui.PageButton;
import vip.game.biggroup.GameController;
import vip.game.biggroup.MainMenuScreen;
import vip.game.biggroup.PlayerMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The game table: joining, turns, the seat menu, kicking, game results and leaving. */
@RunWith(RobolectricTestRunner.class)
public class TableTest {
    /**
     * Each test assigns a new Program before sitDown; tearDown stops it.
     */
    private Program program;

    @After
    public void tearDown() throws Exception {
        program.stop();
    }

    /** Signs in (as ann unless told otherwise) and sits at a table from the main menu's play button. */
    private BoardScreen sitDown() throws Exception {
        // Waits for exactly four seats, the table every test expects.
        program.signIn();
        for (PageButton b : TestClient.find(MainMenuScreen.getInstance(), PageButton.class))
            if ("Chơi".equals(b.getTitle()))
                b.click();
        Program.waitFor(() -> GameController.currentScreen instanceof BoardScreen
                && ((BoardScreen) GameController.currentScreen).seats.size() == 4);
        return (BoardScreen) GameController.currentScreen;
    }

    private int received(int id) {
        // Counts the requests of one id that the server received; an id never received counts 0.
        Integer n = program.server.received.get(id);
        return n == null ? 0 : n;
    }

    private static List<String> texts(PlayerSeatView seat) {
        return TestClient.find(seat, d_2.class).stream().map(d_2::getString).collect(Collectors.toList());
    }

    /** Taps the seat's avatar (the seat asks for the player's info) and returns the menu the board opens. */
    private static OptionMenu openMenu(PlayerSeatView seat) throws Exception {
        // Resets the dialog record so the wait below only sees the dialog this tap brings up.
        ShadowDialog.reset();
        c_2 p = seat.getAvatarBg().getPosition();
        android.view.View view = a_2.sharedDirector().getView();
        // Seat positions are in a 480x320 layout with y upward, while touches are in view pixels
        // with y downward; a 960x640 view turns the point (100, 50) into (200, 540), and a view
        // with no size yet is taken as 480x320.
        float w = view.getWidth() > 0 ? view.getWidth() : 480, h = view.getHeight() > 0 ? view.getHeight() : 320;
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
            a_2.sharedDirector().dispatchTouch(MotionEvent.obtain(0, 0, action, p.a * w / 480, (320 - p.b) * h / 320, 0));
        // The info dialog begins with the player's name and " - ".
        Program.waitFor(() -> TestClient.dialogText() != null && TestClient.dialogText().startsWith(seat.playerName + " - "));
        // The menu returned is the first open one under rootLayer.
        return TestClient.find(GameController.rootLayer, OptionMenu.class).stream().filter(OptionMenu::isOpen).findFirst().get();
    }

    private static boolean shows(OptionMenu menu, int id) {
        for (int visible : menu.getVisibleIds())
            if (visible == id)
                return true;
        return false;
    }

    /** The frame of win_order.png (7 frames stacked) the seat shows, or -1 when its icon is hidden. */
    private static int frame(PlayerSeatView seat) {
        // The icon's texture rect y divided by one frame's height gives the frame index: y 64 with
        // frames 32 high is frame 2.
        return seat.isWinOrderIconShow()
                ? Math.round(seat.winOrderIcon.getTextureRect().a.b / seat.winOrderIcon.getContentSize().b) : -1;
    }

    @Test
    public void playSeatsThePlayersWithNameAndBalanceAndLeavingReturnsToTheMainMenu() throws Exception {
        program = new Program();
        BoardScreen board = sitDown();
        // The default sign-in is ann, user 7.
        assertEquals(7, GameController.currentUser.id);
        for (PlayerSeatView seat : board.seats) {
            // The user row is found by its id in column 1; the test reads the name from column 2
            // and the balance from column 12.
            String[] user = program.server.find("user", 1, String.valueOf(seat.playerId));
            // Balances are grouped with dots and end in "$": 7000000 shows as "7.000.000$".
            String money = vip.game.biggroup.AmountFormatter.getDisplayAmount(Integer.parseInt(user[12]), '.') + "$";
            assertEquals(user[2], seat.playerName); // the server writes "7-ann"
            assertTrue(texts(seat).contains(user[2]));
            assertTrue(texts(seat).contains(money));
            assertTrue(seat.getVisible());
        }
        assertTrue(texts(board.getSeat(10)).contains("7.000.000$"));
        // The signed-in player's own seat has index 0, and ann hosts this table, so her seat alone
        // shows the owner icon.
        assertEquals(0, board.getSeat(7).seatIndex);
        assertTrue(board.getSeat(7).ownerIcon.getVisible());
        assertFalse(board.getSeat(8).ownerIcon.getVisible());
        assertTrue(GameController.rootLayer.getChildByTag(3189788) != null); // the title banner

        board.backToPreviousScreen();
        assertTrue(GameController.currentScreen instanceof MainMenuScreen);
        assertNull(BoardScreen.getCurrentBoardScreen());
        assertNull(GameController.rootLayer.getChildByTag(3189788));
        // Leaving sends exactly one leave request, after which the server drops ann's seat row.
        Program.waitFor(() -> received(BoardScreen.REQUEST_LEAVE_TABLE) == 1);
        Program.waitFor(() -> program.server.select("seat", 3, "7").isEmpty());
    }

    @Test
    public void ticksMoveTheCurrentSeatsTimeLineAndATimeoutPassesTheTurn() throws Exception {
        program = new Program();
        BoardScreen board = sitDown();
        PlayerSeatView ann = board.getSeat(7), bob = board.getSeat(8);
        // ann's turn comes first, so only her time line runs, and it grows below 100 on each tick.
        Program.waitFor(() -> ann.timeLine.getVisible() && ann.timeLine.getPercentage() > 0);
        float first = ann.timeLine.getPercentage();
        assertTrue(first < 100);
        assertFalse(bob.timeLine.getVisible() || board.getSeat(9).timeLine.getVisible());
        Program.waitFor(() -> ann.timeLine.getPercentage() > first);

        // When her time runs out the turn passes to bob and one timeout request has been sent.
        Program.waitFor(() -> board.getCurrentPlayerIndex() == bob.seatIndex && bob.timeLine.getVisible());
        assertFalse(ann.timeLine.getVisible());
        assertEquals(1, received(BoardScreen.REQUEST_TIME_OUT));
        // bob's turn runs out too: only the own timeout is told to the server
        Program.waitFor(() -> !bob.timeLine.getVisible());
        assertEquals(1, received(BoardScreen.REQUEST_TIME_OUT));
    }

    @Test
    public void theSeatMenuAsksForInfoAndTurnsChatOff() throws Exception {
        program = new Program();
        BoardScreen board = sitDown();
        OptionMenu menu = openMenu(board.getSeat(8));
        // The dialog shows bob's rank, coins, wins, losses and draws.
        assertEquals("bob - hạng 1, 150000 xu, thắng 20, thua 15, hòa 1", TestClient.dialogText());
        assertTrue(shows(menu, PlayerActionMenu.CHAT)); // ann has flag 0x10
        menu.choose(PlayerActionMenu.CHAT);
        Program.waitFor(() -> "Đã tắt chat của bob".equals(TestClient.dialogText()));

        menu = openMenu(board.getSeat(9));
        menu.choose(PlayerActionMenu.VIEW_INFO);
        // Both taps asked for info, and VIEW_INFO asks a third time.
        Program.waitFor(() -> received(GameServer.GET_GAME_PLAYER_INFO) == 3);
    }

    @Test
    public void withoutFlag0x10ThereIsNoChatAndOnlyTheHostMayKickButNotTheHost() throws Exception {
        program = new Program();
        // Program signs in as the name in user.name, so this test plays as bob.
        System.setProperty("user.name", "bob");
        BoardScreen board = sitDown();
        // bob's own seat is index 0 for him.
        assertEquals(0, board.getSeat(8).seatIndex);
        OptionMenu menu = openMenu(board.getSeat(7)); // ann hosts: the client refuses
        assertTrue(shows(menu, PlayerActionMenu.KICK));
        menu.choose(PlayerActionMenu.KICK);
        assertEquals("Không thể kick chủ bàn", TestClient.dialogText());
        assertEquals(0, received(GameServer.KICK_PLAYER));

        menu = openMenu(board.getSeat(9));
        assertFalse(shows(menu, PlayerActionMenu.CHAT));
        assertTrue(shows(menu, PlayerActionMenu.KICK));
        // CHAT is chosen although it is hidden; no chat request reaches the server.
        menu.choose(PlayerActionMenu.CHAT);
        // The client offers KICK to a guest, but the server answers with a refusal, and the seat
        // stays.
        menu.choose(PlayerActionMenu.KICK); // the server refuses a kick by a guest
        Program.waitFor(() -> "Chỉ chủ bàn được mời người chơi ra".equals(TestClient.dialogText()));
        assertEquals(0, received(GameServer.ON_OFF_CHAT_ON_BOARD));
        assertTrue(board.getSeat(9) != null);
    }

    @Test
    public void kickingAnotherRemovesTheSeatAndTheOwnSeatOffersNoKick() throws Exception {
        program = new Program();
        BoardScreen board = sitDown();
        PlayerSeatView bob = board.getSeat(8);
        OptionMenu menu = openMenu(bob);
        assertTrue(shows(menu, PlayerActionMenu.KICK));
        menu.choose(PlayerActionMenu.KICK);
        // After the kick the seat leaves the board, and the server's seat rows for the table no
        // longer hold bob.
        Program.waitFor(() -> board.getSeat(8) == null);
        assertNull(bob.getParent());
        assertEquals(3, board.seats.size());
        assertTrue(program.server.select("seat", 3, "8").stream().noneMatch(s -> s[2].equals("10001")));

        menu = openMenu(board.getSeat(7));
        // The own seat never offers KICK.
        assertFalse(shows(menu, PlayerActionMenu.KICK));
    }

    private void endGame(BoardScreen board, int table, int[] players, int[] states) throws Exception {
        // The server ends the game with the given players and states, and the wait lasts until the
        // first player's win-order icon shows.
        TableService.of(program.server).endGame(table, players, states);
        Program.waitFor(() -> board.getSeat(players[0]).isWinOrderIconShow());
    }

    private void play(int playerId, byte status, int gameId) throws Exception {
        PlayerInfo player = new PlayerInfo();
        player.id = playerId;
        player.status = status;
        // Joins or watches the player's game through the player menu, with status choosing which,
        // and waits for a board with the expected game id.
        PlayerMenu.getInstance().c_playerMenuExecute(GameController.currentScreen, PlayerMenu.ACTION_PLAY, player);
        Program.waitFor(() -> BoardScreen.getCurrentBoardScreen() != null && BoardScreen.getCurrentBoardScreen().gameId == gameId);
    }

    @Test
    public void theWinOrderFrameFollowsTheKindOfGame() throws Exception {
        program = new Program();
        BoardScreen board = sitDown();
        // ranked (game 1): places 1-4 are frames 0-3, 0 shows nothing; first place jumps with the light
        endGame(board, 10001, new int[] { 8, 7, 9, 10 }, new int[] { 1, 2, 0, 4 });
        assertEquals(0, frame(board.getSeat(8)));
        assertEquals(1, frame(board.getSeat(7)));
        assertEquals(-1, frame(board.getSeat(9)));
        assertEquals(3, frame(board.getSeat(10)));
        assertTrue(board.getSeat(8).winLight.getVisible());
        assertFalse(board.getSeat(7).winLight.getVisible());

        play(9, (byte) 2, 7); // join cuong: win/lose (game 7); 1 wins (4), anything else loses (5)
        assertTrue(board.getSeat(7) != null);
        endGame(board, 10002, new int[] { 9, 7, 10 }, new int[] { 1, 0, 2 });
        assertEquals(4, frame(board.getSeat(9)));
        // State 0 also loses in a win/lose game.
        assertEquals(5, frame(board.getSeat(7)));
        assertEquals(5, frame(board.getSeat(10)));

        play(10, (byte) 3, 8); // watch dung: win/lose/draw (game 8, 2 seats); 1 wins, 0 loses, else draw (6)
        // Watching dung's game leaves ann's seat off the board.
        assertNull(board.getSeat(7));
        endGame(board, 10003, new int[] { 10, 8 }, new int[] { 0, 2 });
        assertEquals(5, frame(board.getSeat(10)));
        // State 2 is a draw in a win/lose/draw game.
        assertEquals(6, frame(board.getSeat(8)));
    }
}
