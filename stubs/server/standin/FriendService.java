// Part of the stand-in game server (not the real server).
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's answers for friends, contacts and user profiles (layouts: app.feed.FriendAnswers).
 * Friends are "friend|id|user|friend" rows, one a pair, either way round; contacts "contact|id|user|player".
 */
public class FriendService {
    static final int PAGE = 5;
    // user row fields
    static final int NAME = 2, AVATAR = 3, FLAGS = 4, SCORE = 5, WIN = 6, LOSE = 7, DRAW = 8, RANK = 9, STATUS = 10,
            TYPE = 11, MONEY = 12;

    public static void register(GameServer server) {
        // 71 {int owner, int page}: the owner's friends, a page
        server.on(71, (s, in) -> {
            String[] owner = user(server, s, in.readInt());
            if (owner == null)
                return true;
            List<String> ids = friends(server, owner[1]);
            int pages = (ids.size() + PAGE - 1) / PAGE, page = Math.max(0, Math.min(in.readInt(), pages - 1));
            List<String> mine = friends(server, String.valueOf(s.userId()));
            GameServer.Answer a = new GameServer.Answer();
            a.writeInt(Integer.parseInt(owner[1]));
            a.writeUTF(owner[NAME]);
            a.writeShort(pages);
            a.writeShort(page);
            List<String> shown = ids.subList(page * PAGE, Math.min(ids.size(), page * PAGE + PAGE));
            a.writeShort(shown.size());
            for (String id : shown) {
                String[] u = server.find("user", 1, id);
                a.writeInt(Integer.parseInt(id));
                a.writeUTF(u[NAME]);
                a.writeInt(Integer.parseInt(u[AVATAR]));
                a.writeByte(mine.contains(id) ? 1 : 0);
                a.writeByte(Byte.parseByte(u[STATUS]));
                a.writeByte(Byte.parseByte(u[TYPE]));
            }
            s.send(71, a.bytes());
            return true;
        });
        // 206 {int user, int friend}: the pair is no longer friends (the client asks for 71 next)
        server.on(GameServer.DELETE_FRIEND, (s, in) -> {
            String[] pair = friendRow(server, String.valueOf(in.readInt()), String.valueOf(in.readInt()));
            synchronized (server) {
                server.rows("friend").remove(pair);
            }
            return true;
        });
        // 72 and 210 {int user, int player}: a friend request to the player
        GameServer.Handler makeFriend = (s, in) -> {
            int me = in.readInt();
            String[] p = user(server, s, in.readInt());
            if (p == null)
                return true;
            if (p[1].equals(String.valueOf(me)))
                s.notice("Bạn không thể kết bạn với chính mình");
            else if (friendRow(server, String.valueOf(me), p[1]) != null)
                s.notice(p[NAME] + " đã là bạn của bạn");
            else if (requested(server, String.valueOf(me), p[1]))
                s.notice("Bạn đã gửi lời mời kết bạn tới " + p[NAME]);
            else {
                server.newRequest(me, Integer.parseInt(p[1]), s.user[NAME] + " muốn kết bạn với bạn");
                s.notice("Đã gửi lời mời kết bạn tới " + p[NAME]);
            }
            return true;
        };
        server.on(72, makeFriend);
        server.on(GameServer.MAKE_FRIEND_REQUEST, makeFriend);
        // 207 {int player}: into the user's contacts
        server.on(GameServer.ADD_TO_CONTACT_LIST, (s, in) -> {
            String[] p = user(server, s, in.readInt());
            if (p == null)
                return true;
            String me = String.valueOf(s.userId());
            boolean known = false;
            for (String[] c : server.select("contact", 2, me))
                known |= c[3].equals(p[1]);
            if (!known)
                server.add("contact", "*", me, p[1]);
            s.notice(known ? p[NAME] + " đã có trong danh bạ" : "Đã lưu " + p[NAME] + " vào danh bạ");
            return true;
        });
        // 117 {int player, int -1, byte 6}: invite the friend into the group (other kinds are the notifications')
        server.on(117, (s, in) -> {
            int player = in.readInt();
            in.readInt();
            if (in.available() != 1 || in.readByte() != 6)
                return false;
            String[] p = user(server, s, player);
            if (p != null) {
                invite(server, s, p, s.user[NAME] + " mời bạn vào nhóm", String.valueOf(s.userId()));
                s.notice("Đã mời " + p[NAME] + " vào nhóm");
            }
            return true;
        });
        // 12 {int player, String text, byte game}: invite the player to a table
        server.on(12, (s, in) -> {
            if (in.available() < 7)
                return false;
            int player = in.readInt();
            String text = in.readUTF();
            if (in.available() != 1)
                return false;
            String[] p = user(server, s, player);
            if (p != null) {
                invite(server, s, p, s.user[NAME] + " mời bạn vào bàn: " + text, "0");
                s.notice("Đã gửi lời mời vào bàn tới " + p[NAME]);
            }
            return true;
        });
        // 163 {int player, int amount}: money from the user to the player
        server.on(163, (s, in) -> {
            String[] p = user(server, s, in.readInt());
            int amount = in.readInt();
            if (p == null)
                return true;
            synchronized (server) {
                if (amount <= 0 || Long.parseLong(s.user[MONEY]) < amount) {
                    s.notice("Bạn không đủ xu để chuyển");
                    return true;
                }
                s.user[MONEY] = String.valueOf(Long.parseLong(s.user[MONEY]) - amount);
                p[MONEY] = String.valueOf(Long.parseLong(p[MONEY]) + amount);
            }
            s.notice("Đã chuyển " + amount + " xu cho " + p[NAME]);
            return true;
        });
        // 164 {int player, String reason}: a report on the player
        server.on(164, (s, in) -> {
            String[] p = user(server, s, in.readInt());
            if (p != null) {
                server.add("report", "*", String.valueOf(s.userId()), p[1], in.readUTF());
                s.notice("Đã gửi báo xấu " + p[NAME]);
            }
            return true;
        });
        // 27 {int page}: the user's contacts; {int 0, String name}: the players whose name holds name
        server.on(27, (s, in) -> {
            int page = in.readInt();
            List<String> ids = new ArrayList<>();
            if (in.available() > 0) {
                String name = in.readUTF().toLowerCase();
                for (String[] u : server.rows("user"))
                    if (u[NAME].toLowerCase().contains(name))
                        ids.add(u[1]);
            } else
                for (String[] c : server.select("contact", 2, String.valueOf(s.userId())))
                    ids.add(c[3]);
            page = Math.max(0, Math.min(page, (ids.size() - 1) / PAGE));
            GameServer.Answer a = new GameServer.Answer();
            a.writeShort(page);
            List<String> shown = ids.subList(Math.min(ids.size(), page * PAGE), Math.min(ids.size(), page * PAGE + PAGE));
            a.writeShort(shown.size());
            for (String id : shown) {
                String[] u = server.find("user", 1, id);
                a.writeInt(Integer.parseInt(id));
                a.writeUTF(u[NAME]);
                a.writeInt(Integer.parseInt(u[AVATAR]));
                a.writeByte(Byte.parseByte(u[RANK]));
                a.writeByte(Byte.parseByte(u[STATUS]));
                a.writeInt(Integer.parseInt(u[SCORE]));
                a.writeInt(Integer.parseInt(u[WIN]));
                a.writeInt(Integer.parseInt(u[LOSE]));
                a.writeInt(Integer.parseInt(u[DRAW]));
                a.writeByte(Byte.parseByte(u[TYPE]));
            }
            s.send(27, a.bytes());
            return true;
        });
        // 69 {int user}: the profile
        server.on(69, (s, in) -> {
            String[] u = user(server, s, in.readInt());
            if (u != null) {
                GameServer.Answer a = new GameServer.Answer();
                a.writeInt(Integer.parseInt(u[1]));
                a.writeUTF(u[NAME]);
                a.writeInt(Integer.parseInt(u[AVATAR]));
                a.writeUTF("Cấp " + u[RANK]);
                a.writeByte(Integer.parseInt(u[FLAGS]));
                a.writeUTF("Cấp " + u[RANK] + " - " + u[SCORE] + " điểm");
                s.send(69, a.bytes());
            }
            return true;
        });
        // 18 {int user}: the personal information, as a text
        server.on(18, (s, in) -> {
            String[] u = user(server, s, in.readInt());
            if (u != null)
                s.notice("Tên: " + u[NAME] + "\nĐiểm: " + u[SCORE] + "\nThắng/Hòa/Thua: " + u[WIN] + "/" + u[DRAW] + "/"
                        + u[LOSE] + "\nXu: " + u[MONEY]);
            return true;
        });
    }

    /** The user row of id; a notice when there is none. */
    static String[] user(GameServer server, GameServer.Session s, int id) throws IOException {
        String[] u = server.find("user", 1, String.valueOf(id));
        if (u == null)
            s.notice("Tài khoản không tồn tại");
        return u;
    }

    /** The ids of the user's friends, in row order. */
    static List<String> friends(GameServer server, String user) {
        List<String> ids = new ArrayList<>();
        synchronized (server) {
            for (String[] f : server.rows("friend"))
                if (f[2].equals(user) || f[3].equals(user))
                    ids.add(f[2].equals(user) ? f[3] : f[2]);
        }
        return ids;
    }

    static String[] friendRow(GameServer server, String a, String b) {
        synchronized (server) {
            for (String[] f : server.rows("friend"))
                if (f[2].equals(a) && f[3].equals(b) || f[2].equals(b) && f[3].equals(a))
                    return f;
        }
        return null;
    }

    static boolean requested(GameServer server, String from, String to) {
        for (String[] r : server.select("request", 2, from))
            if (r[3].equals(to))
                return true;
        return false;
    }

    /** An invitation (notification type 11) from the user to the player, pushed to them. */
    static void invite(GameServer server, GameServer.Session s, String[] p, String text, String node) throws IOException {
        server.add("notification", "*", p[1], text, "11", "0", node, String.valueOf(s.userId()), "0");
        server.push(Integer.parseInt(p[1]), GameServer.PUSH_NOTIFICATION);
    }
}
