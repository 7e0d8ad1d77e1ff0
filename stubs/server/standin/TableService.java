// Part of the stand-in game server (not the real server).
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The stand-in server's answers for game tables: a user sits at a table from the main menu (160)
 * or at a friend's (161 join, 162 watch), is answered with the table (160) and its turn (TURN);
 * the own timeout (150) passes the turn, 151 leaves, 208 player info, 209 kick (host only), 211
 * chat on/off; endGame sends a game result when a test tells it to. A user is at one table at a
 * time; what a table is told goes to every signed-in user at it.
 */
public class TableService {
    public static final int TIME_OUT = 150, LEAVE_TABLE = 151, TURN = 152, GAME_RESULT = 153, JOIN_TABLE = 160,
            JOIN_PLAYER = 161, WATCH_PLAYER = 162;
    private static final Map<GameServer, TableService> services = Collections.synchronizedMap(new WeakHashMap<>());

    private final GameServer server;
    /** The table each user is at (seated or watching), and the user's session. */
    private final Map<Integer, String> at = new HashMap<>();
    private final Map<Integer, GameServer.Session> sessions = new HashMap<>();
    /** Whose turn it is at each table. */
    private final Map<String, String> turns = new HashMap<>();

    private TableService(GameServer server) {
        this.server = server;
    }

    public static void register(GameServer server) {
        TableService t = new TableService(server);
        services.put(server, t);
        server.on(JOIN_TABLE, (s, in) -> t.join(s, t.freeTable(s.userId()), true));
        server.on(JOIN_PLAYER, (s, in) -> t.join(s, t.tableOf(in.readInt()), true));
        server.on(WATCH_PLAYER, (s, in) -> t.join(s, t.tableOf(in.readInt()), false));
        server.on(TIME_OUT, (s, in) -> t.timeOut(s, String.valueOf(in.readInt())));
        server.on(LEAVE_TABLE, (s, in) -> t.leave(s, String.valueOf(in.readInt())));
        server.on(GameServer.GET_GAME_PLAYER_INFO, (s, in) -> t.info(s, in.readInt()));
        server.on(GameServer.KICK_PLAYER, (s, in) -> t.kick(s, String.valueOf(in.readInt())));
        server.on(GameServer.ON_OFF_CHAT_ON_BOARD, (s, in) -> t.chat(s, in.readByte(), in.readInt()));
    }

    /** The table service of a server (for endGame). */
    public static TableService of(GameServer server) {
        return services.get(server);
    }

    /** The game at a table ended: each player's result (PlayerSeatView.winOrderState) goes to the table. */
    public synchronized void endGame(int tableId, int[] players, int[] states) throws IOException {
        String table = String.valueOf(tableId);
        turns.remove(table);
        GameServer.Answer a = new GameServer.Answer();
        a.writeShort(players.length);
        for (int i = 0; i < players.length; i++) {
            a.writeInt(players[i]);
            a.writeByte(states[i]);
        }
        tell(table, GAME_RESULT, a.bytes());
    }

    // The table with a seat of the user, else the first with a free seat.
    private String[] freeTable(int user) {
        List<String[]> own = server.select("seat", 3, String.valueOf(user));
        if (!own.isEmpty())
            return server.find("table", 1, own.get(0)[2]);
        for (String[] t : server.rows("table"))
            if (seated(t[1]).size() < Integer.parseInt(t[4]))
                return t;
        return null;
    }

    // The table a player hosts, else the first one he sits at.
    private String[] tableOf(int player) {
        String p = String.valueOf(player);
        String[] hosted = server.find("table", 3, p);
        if (hosted != null)
            return hosted;
        List<String[]> seats = server.select("seat", 3, p);
        return seats.isEmpty() ? null : server.find("table", 1, seats.get(0)[2]);
    }

    private synchronized boolean join(GameServer.Session s, String[] table, boolean sit) throws IOException {
        if (table == null) {
            s.notice("Người chơi không ở bàn nào");
            return true;
        }
        String me = String.valueOf(s.userId());
        boolean sits = seat(table[1], me) != null;
        if (sit && !sits && seated(table[1]).size() >= Integer.parseInt(table[4])) {
            s.notice("Bàn đã đủ người");
            return true;
        }
        at.remove(s.userId());
        for (String[] seat : server.select("seat", 3, me))
            if (!sit || !seat[2].equals(table[1]))
                removeSeat(seat);
        if (sit && !sits)
            server.add("seat", "*", table[1], me, "0", String.valueOf(freeTimer(table[1])), "1");
        at.put(s.userId(), table[1]);
        sessions.put(s.userId(), s);
        s.send(JOIN_TABLE, describe(table));
        if (!turns.containsKey(table[1]) && seat(table[1], table[6]) != null)
            turns.put(table[1], table[6]);
        tellTurn(table[1]);
        return true;
    }

    // int table id, int game id, int host id, byte max players, short n, n x (int player id,
    // UTF "id-name", byte seat type, byte rank, int money, int photo id, byte timer id, boolean seated)
    private byte[] describe(String[] table) throws IOException {
        GameServer.Answer a = new GameServer.Answer();
        a.writeInt(Integer.parseInt(table[1]));
        a.writeInt(Integer.parseInt(table[2]));
        a.writeInt(Integer.parseInt(table[3]));
        a.writeByte(Integer.parseInt(table[4]));
        List<String[]> seats = server.select("seat", 2, table[1]);
        a.writeShort(seats.size());
        for (String[] seat : seats) {
            String[] u = server.find("user", 1, seat[3]);
            a.writeInt(Integer.parseInt(u[1]));
            a.writeUTF(u[1] + "-" + u[2]);
            a.writeByte(Integer.parseInt(seat[4]));
            a.writeByte(Integer.parseInt(u[9]));
            a.writeInt(Integer.parseInt(u[12]));
            a.writeInt(Integer.parseInt(u[3]));
            a.writeByte(Integer.parseInt(seat[5]));
            a.writeBoolean(seat[6].equals("1"));
        }
        return a.bytes();
    }

    private synchronized boolean timeOut(GameServer.Session s, String table) throws IOException {
        String me = String.valueOf(s.userId());
        if (me.equals(turns.get(table))) {
            turns.put(table, next(table, me));
            tellTurn(table);
        }
        return true;
    }

    private synchronized boolean leave(GameServer.Session s, String table) throws IOException {
        if (table.equals(at.get(s.userId()))) {
            at.remove(s.userId());
            String[] seat = seat(table, String.valueOf(s.userId()));
            if (seat != null)
                removeSeat(seat);
        }
        return true;
    }

    private boolean info(GameServer.Session s, int player) throws IOException {
        String[] u = server.find("user", 1, String.valueOf(player));
        if (u == null)
            s.notice("Không tìm thấy người chơi");
        else
            s.notice(u[2] + " - hạng " + u[9] + ", " + u[12] + " xu, thắng " + u[6] + ", thua " + u[7] + ", hòa " + u[8]);
        return true;
    }

    private synchronized boolean kick(GameServer.Session s, String player) throws IOException {
        String table = at.get(s.userId());
        String[] t = table == null ? null : server.find("table", 1, table);
        String[] seat = table == null ? null : seat(table, player);
        if (t == null || !t[3].equals(String.valueOf(s.userId())))
            s.notice("Chỉ chủ bàn được mời người chơi ra");
        else if (seat == null || player.equals(t[3]))
            s.notice("Không mời được người chơi này ra");
        else {
            removeSeat(seat);
            at.remove(Integer.valueOf(player));
        }
        return true;
    }

    private boolean chat(GameServer.Session s, byte on, int player) throws IOException {
        String[] u = server.find("user", 1, String.valueOf(player));
        if ((Integer.parseInt(s.user[4]) & 0x10) == 0 || u == null)
            s.notice("Bạn không đổi được chat của người chơi này");
        else
            s.notice((on == 0 ? "Đã tắt chat của " : "Đã bật chat của ") + u[2]);
        return true;
    }

    // Takes a seat off its table and tells the table; the turn passes on when it was that player's.
    private void removeSeat(String[] seat) throws IOException {
        String table = seat[2], player = seat[3];
        String next = player.equals(turns.get(table)) ? next(table, player) : null;
        synchronized (server) {
            server.rows("seat").remove(seat);
        }
        GameServer.Answer a = new GameServer.Answer();
        a.writeInt(Integer.parseInt(player));
        tell(table, GameServer.KICK_PLAYER, a.bytes());
        if (player.equals(next))
            turns.remove(table);
        else if (next != null) {
            turns.put(table, next);
            tellTurn(table);
        }
    }

    // int player id, int time limit in seconds
    private void tellTurn(String table) throws IOException {
        String player = turns.get(table);
        String[] t = server.find("table", 1, table);
        if (player == null || Integer.parseInt(t[5]) <= 0)
            return;
        GameServer.Answer a = new GameServer.Answer();
        a.writeInt(Integer.parseInt(player));
        a.writeInt(Integer.parseInt(t[5]));
        tell(table, TURN, a.bytes());
    }

    private void tell(String table, int id, byte[] payload) {
        for (Map.Entry<Integer, String> e : at.entrySet())
            if (e.getValue().equals(table))
                try {
                    sessions.get(e.getKey()).send(id, payload);
                } catch (IOException gone) {
                }
    }

    // The seated player after this one, in seat order (itself when alone).
    private String next(String table, String player) {
        List<String[]> seats = seated(table);
        for (int i = 0; i < seats.size(); i++)
            if (seats.get(i)[3].equals(player))
                return seats.get((i + 1) % seats.size())[3];
        return seats.isEmpty() ? null : seats.get(0)[3];
    }

    private List<String[]> seated(String table) {
        List<String[]> out = new ArrayList<>();
        for (String[] seat : server.select("seat", 2, table))
            if (seat[6].equals("1"))
                out.add(seat);
        return out;
    }

    private String[] seat(String table, String player) {
        for (String[] seat : server.select("seat", 2, table))
            if (seat[3].equals(player))
                return seat;
        return null;
    }

    private int freeTimer(String table) {
        List<String> used = new ArrayList<>();
        for (String[] seat : server.select("seat", 2, table))
            used.add(seat[5]);
        int timer = 0;
        while (used.contains(String.valueOf(timer)))
            timer++;
        return timer;
    }
}
