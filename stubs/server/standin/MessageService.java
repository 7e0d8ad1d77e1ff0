// Part of the stand-in game server (not the real server).
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The stand-in server's answers for notifications, private messages and friend requests (layouts:
 * app.feed.MessageAnswers). Lists are newest first (the rows in reverse order), PAGE rows a page.
 * The send permission of a user's messages is a "pmpermission|user|permission" row (4 when none).
 */
public class MessageService {
    static final int PAGE = 5;
    static final int NAME = 2, AVATAR = 3;

    public static void register(GameServer server) {
        // 103 {int user, int page}: the user's notifications
        server.on(103, (s, in) -> {
            int user = in.readInt();
            s.send(103, notifications(server, String.valueOf(user), in.readInt()));
            return true;
        });
        // 205 {int object node, byte notification type, byte status}: the user's rows of that object and type read (0)
        // or deleted (1; the client asks for 103 next)
        server.on(GameServer.BLOG_UPDATE_NOTIFICATION, (s, in) -> {
            String me = String.valueOf(s.userId()), object = String.valueOf(in.readInt()), type = String.valueOf(in.readByte());
            boolean delete = in.readByte() == 1;
            synchronized (server) {
                for (Iterator<String[]> it = server.rows("notification").iterator(); it.hasNext();) {
                    String[] n = it.next();
                    if (n[2].equals(me) && n[6].equals(object) && n[4].equals(type)) {
                        if (delete)
                            it.remove();
                        else
                            n[8] = "1";
                    }
                }
            }
            return true;
        });
        // 117 {int user, int object node, byte 7}: the invitation of a type 11 notification accepted
        server.on(117, (s, in) -> {
            in.readInt();
            int object = in.readInt();
            if (in.available() != 1 || in.readByte() != 7)
                return false;
            String[] inviter = null;
            for (String[] n : server.select("notification", 2, String.valueOf(s.userId())))
                if (n[4].equals("11") && n[6].equals(String.valueOf(object)))
                    inviter = server.find("user", 1, n[7]);
            s.notice(inviter == null ? "Lời mời không còn" : "Bạn đã nhận lời mời của " + inviter[NAME]);
            return true;
        });
        // 82 {int user, int page}: the user's messages
        server.on(82, (s, in) -> {
            int user = in.readInt();
            s.send(82, messages(server, String.valueOf(user), in.readInt()));
            return true;
        });
        // 83 {int message, byte read before}: its text; it is read now
        server.on(83, (s, in) -> {
            String[] m = server.find("message", 1, String.valueOf(in.readInt()));
            if (m == null || !m[3].equals(String.valueOf(s.userId()))) {
                s.notice("Tin nhắn không tồn tại");
                return true;
            }
            m[6] = "1";
            GameServer.Answer a = new GameServer.Answer();
            a.writeUTF(m[5]);
            s.send(83, a.bytes());
            return true;
        });
        // 84, 121 {int to, String subject, String text}: a new message to the user, pushed to them
        GameServer.Handler send = (s, in) -> {
            String[] to = server.find("user", 1, String.valueOf(in.readInt()));
            if (to == null) {
                s.notice("Tài khoản không tồn tại");
                return true;
            }
            String subject = in.readUTF(), text = in.readUTF();
            server.add("message", "*", String.valueOf(s.userId()), to[1], subject, text, "0",
                    String.valueOf(System.currentTimeMillis() / 1000));
            server.push(Integer.parseInt(to[1]), GameServer.PUSH_MESSAGE);
            s.notice("Đã gửi tin nhắn tới " + to[NAME]);
            return true;
        };
        server.on(84, send);
        server.on(121, send);
        // 202 {int message, int owner, byte 4}: the message deleted (the client asks for 82 next)
        server.on(GameServer.BLOG_DELETE_OBJECT, (s, in) -> {
            String id = String.valueOf(in.readInt());
            in.readInt();
            if (in.readByte() != 4)
                return false;
            synchronized (server) {
                server.rows("message").removeIf(m -> m[1].equals(id) && m[3].equals(String.valueOf(s.userId())));
            }
            return true;
        });
        // 122 {short 4 read / 5 all, int 0}: those of the user's messages deleted; answered with page 1 of 82
        server.on(122, (s, in) -> {
            short kind = in.readShort();
            if (kind != 4 && kind != 5)
                return false;
            String me = String.valueOf(s.userId());
            synchronized (server) {
                server.rows("message").removeIf(m -> m[3].equals(me) && (kind == 5 || m[6].equals("1")));
            }
            s.send(82, messages(server, me, 0));
            return true;
        });
        // 101 {int -1, byte permission, byte 4}: who may send the user messages
        server.on(101, (s, in) -> {
            in.readInt();
            byte permission = in.readByte();
            if (in.readByte() != 4)
                return false;
            String[] p = server.find("pmpermission", 1, String.valueOf(s.userId()));
            if (p == null)
                server.add("pmpermission", String.valueOf(s.userId()), String.valueOf(permission));
            else
                p[2] = String.valueOf(permission);
            s.notice("Đã lưu quyền gửi tin nhắn");
            return true;
        });
        // 73 {int user, int page}: the friend requests to the user
        server.on(73, (s, in) -> {
            int user = in.readInt();
            s.send(73, requests(server, String.valueOf(user), in.readInt()));
            return true;
        });
        // 74 accept, 75 refuse {int user, int request}: the request goes; answered with its page of 73
        server.on(74, (s, in) -> answerRequest(server, s, in, true));
        server.on(75, (s, in) -> answerRequest(server, s, in, false));
    }

    private static boolean answerRequest(GameServer server, GameServer.Session s, DataInputStream in, boolean accept)
            throws IOException {
        String me = String.valueOf(in.readInt()), id = String.valueOf(in.readInt());
        List<String[]> all = newestFirst(server, "request", 3, me);
        int page = 0;
        for (int i = 0; i < all.size(); i++)
            if (all.get(i)[1].equals(id)) {
                page = i / PAGE;
                String[] r = all.get(i);
                synchronized (server) {
                    server.rows("request").remove(r);
                }
                if (accept && !friends(server, me, r[2]))
                    server.add("friend", "*", me, r[2]);
            }
        s.send(73, requests(server, me, page));
        return true;
    }

    /** Whether a "friend|id|user|friend" row joins a and b (either way round). */
    static boolean friends(GameServer server, String a, String b) {
        for (String[] f : server.select("friend", 2, a))
            if (f[3].equals(b))
                return true;
        for (String[] f : server.select("friend", 2, b))
            if (f[3].equals(a))
                return true;
        return false;
    }

    /** The rows of kind whose field is value, newest first. */
    static List<String[]> newestFirst(GameServer server, String kind, int field, String value) {
        List<String[]> rows = server.select(kind, field, value);
        Collections.reverse(rows);
        return rows;
    }

    /** Writes int pageCount, int page (clamped to the pages there are) and gives that page's rows. */
    static List<String[]> page(List<String[]> all, int page, GameServer.Answer a) throws IOException {
        int pages = (all.size() + PAGE - 1) / PAGE;
        page = Math.max(0, Math.min(page, pages - 1));
        a.writeInt(pages);
        a.writeInt(page);
        return all.subList(page * PAGE, Math.min(all.size(), page * PAGE + PAGE));
    }

    static String[] user(GameServer server, String id) {
        String[] u = server.find("user", 1, id);
        return u != null ? u : new String[] { "user", id, "?", "-1" };
    }

    static byte[] notifications(GameServer server, String user, int page) throws IOException {
        List<String[]> all = newestFirst(server, "notification", 2, user);
        GameServer.Answer a = new GameServer.Answer();
        a.writeShort(server.count("notification", 2, user, 8, "0"));
        List<String[]> rows = page(all, page, a);
        a.writeShort(rows.size());
        for (String[] n : rows) {
            a.writeInt(Integer.parseInt(n[6]));
            a.writeByte(Byte.parseByte(n[4]));
            a.writeByte(Byte.parseByte(n[5]));
            a.writeInt(Integer.parseInt(n[7]));
            a.writeByte(Byte.parseByte(n[8]));
            a.writeUTF(n[3]);
            a.writeUTF(user(server, n[7])[NAME]);
        }
        return a.bytes();
    }

    static byte[] messages(GameServer server, String user, int page) throws IOException {
        List<String[]> all = newestFirst(server, "message", 3, user);
        GameServer.Answer a = new GameServer.Answer();
        a.writeShort(server.count("message", 3, user, 6, "0"));
        List<String[]> rows = page(all, page, a);
        String[] p = server.find("pmpermission", 1, user);
        a.writeByte(p == null ? 4 : Byte.parseByte(p[2]));
        a.writeShort(rows.size());
        SimpleDateFormat date = new SimpleDateFormat("HH:mm dd/MM/yyyy");
        for (String[] m : rows) {
            String[] from = user(server, m[2]);
            a.writeInt(Integer.parseInt(m[1]));
            a.writeInt(Integer.parseInt(from[1]));
            a.writeUTF(from[NAME]);
            a.writeUTF(m[4]);
            a.writeInt(Integer.parseInt(from[AVATAR]));
            a.writeUTF(date.format(new Date(Long.parseLong(m[7]) * 1000)));
            a.writeByte(Byte.parseByte(m[6]));
        }
        return a.bytes();
    }

    static byte[] requests(GameServer server, String user, int page) throws IOException {
        List<String[]> all = newestFirst(server, "request", 3, user);
        GameServer.Answer a = new GameServer.Answer();
        a.writeInt(all.size());
        List<String[]> rows = page(all, page, a);
        a.writeShort(rows.size());
        for (String[] r : rows) {
            String[] from = user(server, r[2]);
            a.writeInt(Integer.parseInt(r[1]));
            a.writeInt(Integer.parseInt(from[1]));
            a.writeUTF(r[4].isEmpty() ? from[NAME] : from[NAME] + ": " + r[4]);
            a.writeInt(Integer.parseInt(from[AVATAR]));
        }
        return a.bytes();
    }
}
