/*
 * Decodes the server's table answers into the current BoardScreen. Each case reads its whole
 * payload in wire order, then returns true to claim the id. A join answer is the only one that
 * creates a board. Turn, result and kick answers are read and then dropped when no board is
 * current. Returning false lets the caller try other answer readers on the same id.
 */
package app.board;

import java.io.DataInputStream;
import java.io.IOException;

import vip.game.biggroup.Connection;
import vip.game.biggroup.MainMenuScreen;
import vip.game.biggroup.ResponseHandler;

/** Reads the server's answers about the game table into their screens (see vip.game.biggroup.ResponseHandler). */
public class BoardAnswers {
    /** Sent by the server only: the turn passes to a player (after a join, a timeout, a kick). */
    public static final int TURN = 152;
    /** Sent by the server only: the result of the game at the table. */
    public static final int GAME_RESULT = 153;

    /** Reads the answer with this id; false when the id is not one of these answers. */
    public static boolean handle(int id, DataInputStream in) throws IOException {
        // Fetched before the switch; it is null until a join answer has set up a table, and again
        // after closeTable.
        BoardScreen board = BoardScreen.getCurrentBoardScreen();
        switch (id) {
        case MainMenuScreen.REQ_JOIN_TABLE: // also the answer of 161, 162
            // int table id, int game id, int host id, byte max players, short n, n x (int player id,
            // UTF name, byte seat type, byte rank, int money, int photo id, byte timer id, boolean seated)
            int tableId = in.readInt(), gameId = in.readInt(), hostId = in.readInt(), max = in.readByte();
            PlayerSeatView[] seats = new PlayerSeatView[in.readShort()];
            // Java evaluates constructor arguments left to right, so each seat record is read in
            // its wire order: id, name, seat type, rank, money, photo, timer id, seated.
            for (int i = 0; i < seats.length; i++)
                seats[i] = new PlayerSeatView(in.readInt(), in.readUTF(), in.readByte(), in.readByte(), in.readInt(),
                        in.readInt(), in.readByte(), in.readBoolean());
            // A board left from an earlier table is reused, and setTable clears its old seats
            // first.
            if (board == null)
                board = new BoardScreen();
            board.setTable(tableId, gameId, hostId, max, seats);
            board.showTitle("Bàn " + tableId);
            // Shown after setTable, so the screen appears with its seats already in place.
            ResponseHandler.show(board);
            return true;
        case TURN: // int player id, int time limit in seconds
            int player = in.readInt(), limit = in.readInt();
            // Both ints are read even without a board, so the stream stays aligned for the next
            // answer.
            if (board != null)
                board.setTurn(player, limit);
            return true;
        case GAME_RESULT: // short n, n x (int player id, byte PlayerSeatView.winOrderState)
            // The two arrays are filled in step, so states[i] belongs to players[i], as
            // setGameResult expects.
            int[] players = new int[in.readShort()];
            byte[] states = new byte[players.length];
            for (int i = 0; i < players.length; i++) {
                players[i] = in.readInt();
                states[i] = in.readByte();
            }
            if (board != null)
                board.setGameResult(players, states);
            return true;
        case Connection.KICK_PLAYER: // int player id: the player left the table (kicked, or gone)
            int gone = in.readInt();
            // removeSeat ignores an id with no seat, so a kick of a watcher or an unknown player
            // changes nothing.
            if (board != null)
                board.removeSeat(gone);
            return true;
        }
        return false;
    }
}
