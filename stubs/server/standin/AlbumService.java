// Part of the stand-in game server (not the real server).
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import standin.GameServer.Answer;

/**
 * The stand-in server's answers for albums, photos and comments (rows album, photo, comment of
 * data.txt). Lists come in pages of PAGE rows; the layouts are those of app.feed.AlbumAnswers.
 */
public class AlbumService {
    /** Rows of an album or comment page. */
    public static final int PAGE = 5;
    /** Object types of request 202 (and of comments: 5 an album's). */
    static final byte PHOTO = 2, ALBUM = 5, COMMENT = 6;

    private final GameServer server;

    private AlbumService(GameServer server) {
        this.server = server;
    }

    public static void register(GameServer server) {
        final AlbumService a = new AlbumService(server);
        // 79 int owner (-2: the hot albums), int page, UTF title filter (blank: all)
        server.on(79, (s, in) -> {
            s.send(79, a.albums(in.readInt(), in.readInt(), in.readUTF().trim().toLowerCase()));
            return true;
        });
        // 77 int owner, int album, byte search (0 all, 1 ranking by votes, 2 by name or code), UTF text
        server.on(77, (s, in) -> {
            in.readInt();
            byte[] album = a.album(in.readInt(), in.readByte(), in.readUTF().trim().toLowerCase());
            if (album == null)
                s.notice("Album không tồn tại");
            else
                s.send(77, album);
            return true;
        });
        // 80 UTF title: a new album of the user, answered as an album (77)
        server.on(80, (s, in) -> {
            String[] row = server.add("album", "*", s.user[1], in.readUTF(), "4", "0");
            s.send(77, a.album(Integer.parseInt(row[1]), (byte) 0, ""));
            return true;
        });
        // 81 int album, UTF title
        server.on(81, (s, in) -> {
            String[] row = a.own(s, in.readInt());
            if (row != null)
                row[3] = in.readUTF();
            s.notice(row != null ? "Đã đổi tên album" : "Album không tồn tại");
            return true;
        });
        // 202 int object, int parent (owner), byte type: deletes an album, a photo or a comment; the client asks for the list again
        server.on(GameServer.BLOG_DELETE_OBJECT, (s, in) -> {
            int id = in.readInt(), parent = in.readInt();
            byte type = in.readByte();
            if (type == ALBUM) {
                String[] row = a.own(s, id);
                if (row != null) {
                    a.remove("album", row);
                    for (String[] p : server.select("photo", 2, row[1]))
                        a.remove("photo", p);
                }
            } else if (type == PHOTO) {
                String[] row = server.find("photo", 1, String.valueOf(id));
                if (row != null && row[2].equals(String.valueOf(parent)) && a.own(s, parent) != null)
                    a.remove("photo", row);
            } else if (type == COMMENT) {
                a.remove("comment", server.find("comment", 1, String.valueOf(id)));
            }
            return type == ALBUM || type == PHOTO || type == COMMENT;
        });
        // 101 int item, byte permission, byte permission type (1: an album's view permission)
        server.on(101, (s, in) -> {
            int id = in.readInt();
            byte permission = in.readByte();
            if (in.readByte() != 1)
                return false;
            String[] row = a.own(s, id);
            if (row != null)
                row[4] = String.valueOf(permission);
            s.notice(row != null ? "Đã đổi quyền xem album" : "Album không tồn tại");
            return true;
        });
        // 122 short 3, int 4, int album: the album goes to the hot albums
        server.on(122, (s, in) -> {
            if (in.readShort() != 3)
                return false;
            in.readInt();
            String[] row = a.own(s, in.readInt());
            if (row != null)
                row[5] = "1";
            s.notice(row != null ? "Album đã lên hot album" : "Album không tồn tại");
            return true;
        });
        // 127: the user lacks the right to add albums and photos (flag 4)
        server.on(127, (s, in) -> {
            s.notice("Tài khoản của bạn chưa được đăng ảnh. Hãy xác thực tài khoản để mở quyền này.");
            return true;
        });
        // 78 int album, int length, then the photo in a DATA frame: answered with the album (77)
        server.on(78, (s, in) -> {
            String[] row = server.find("album", 1, String.valueOf(in.readInt()));
            if (row == null || !(row[2].equals(s.user[1]) || row[2].equals("41676"))) {
                s.upload = (s2, data) -> true;
                s.notice("Bạn không thể thêm ảnh vào album này");
                return true;
            }
            s.upload = (s2, data) -> {
                s2.upload = null;
                server.add("photo", "*", row[1], s2.user[2], "0");
                s2.send(77, a.album(Integer.parseInt(row[1]), (byte) 0, ""));
                return true;
            };
            return true;
        });
        // 64 int object, int page, byte object type
        server.on(64, (s, in) -> {
            s.send(64, a.comments(in.readInt(), in.readInt(), in.readByte(), s));
            return true;
        });
        // 65 int object, int user, UTF text, byte object type: answered with the last page
        server.on(65, (s, in) -> {
            int object = in.readInt();
            in.readInt();
            String text = in.readUTF().trim();
            byte type = in.readByte();
            if (text.isEmpty()) {
                s.notice("Yêu cầu nhập text");
                return true;
            }
            server.add("comment", "*", String.valueOf(object), String.valueOf(type), s.user[1], text, "0");
            s.send(64, a.comments(object, Integer.MAX_VALUE, type, s));
            return true;
        });
        // 67 int comment, int user, int object, byte 1, int page, byte 6: likes the comment
        server.on(67, (s, in) -> {
            String[] row = server.find("comment", 1, String.valueOf(in.readInt()));
            in.readInt();
            int object = in.readInt();
            in.readByte();
            int page = in.readInt();
            if (row == null) {
                s.notice("Bình luận không tồn tại");
                return true;
            }
            row[6] = String.valueOf(Integer.parseInt(row[6]) + 1);
            s.send(64, a.comments(object, page, Byte.parseByte(row[3]), s));
            return true;
        });
    }

    /** The album row id when the session's user owns it, else null. */
    private String[] own(GameServer.Session s, int id) {
        String[] row = server.find("album", 1, String.valueOf(id));
        return row != null && row[2].equals(s.user[1]) ? row : null;
    }

    private void remove(String kind, String[] row) {
        synchronized (server) {
            server.rows(kind).remove(row);
        }
    }

    /** Clamps page into the pages of n rows (0 when there are none). */
    private static int page(int page, int n) {
        return Math.max(0, Math.min(page, (n + PAGE - 1) / PAGE - 1));
    }

    private byte[] albums(int owner, int page, String filter) throws IOException {
        List<String[]> all = new ArrayList<>();
        for (String[] r : owner == -2 ? server.select("album", 5, "1") : server.select("album", 2, String.valueOf(owner)))
            if (r[3].toLowerCase().contains(filter))
                all.add(r);
        page = page(page, all.size());
        Answer a = new Answer();
        a.writeInt(owner);
        a.writeInt((all.size() + PAGE - 1) / PAGE);
        a.writeInt(page);
        List<String[]> rows = all.subList(page * PAGE, Math.min(all.size(), page * PAGE + PAGE));
        a.writeShort(rows.size());
        for (String[] r : rows) {
            List<String[]> photos = server.select("photo", 2, r[1]);
            a.writeInt(Integer.parseInt(r[1]));
            a.writeUTF(r[3]);
            a.writeShort(photos.size());
            a.writeInt(photos.isEmpty() ? -1 : Integer.parseInt(photos.get(0)[1]));
            a.writeByte(Byte.parseByte(r[4]));
        }
        return a.bytes();
    }

    /** The album's photos (search 1: by votes, most first; 2: caption or id matching text), or null. */
    private byte[] album(int id, byte search, String text) throws IOException {
        String[] row = server.find("album", 1, String.valueOf(id));
        if (row == null)
            return null;
        List<String[]> photos = server.select("photo", 2, row[1]);
        if (search == 1)
            photos.sort((p, q) -> Integer.parseInt(q[4]) - Integer.parseInt(p[4]));
        else if (search == 2)
            photos.removeIf(p -> !p[3].toLowerCase().contains(text) && !p[1].equals(text));
        Answer a = new Answer();
        a.writeInt(Integer.parseInt(row[2]));
        a.writeInt(id);
        a.writeUTF(row[3]);
        a.writeShort(photos.size());
        for (String[] p : photos)
            a.writeInt(Integer.parseInt(p[1]));
        return a.bytes();
    }

    private byte[] comments(int object, int page, byte type, GameServer.Session s) throws IOException {
        List<String[]> all = server.select("comment", 2, String.valueOf(object));
        all.removeIf(c -> !c[3].equals(String.valueOf(type)));
        page = page(page, all.size());
        Answer a = new Answer();
        a.writeInt(object);
        a.writeByte(type);
        a.writeInt((all.size() + PAGE - 1) / PAGE);
        a.writeInt(page);
        List<String[]> rows = all.subList(page * PAGE, Math.min(all.size(), page * PAGE + PAGE));
        a.writeShort(rows.size());
        for (String[] c : rows) {
            String[] author = server.find("user", 1, c[4]);
            a.writeInt(Integer.parseInt(c[1]));
            a.writeInt(Integer.parseInt(c[4]));
            a.writeUTF(author == null ? "?" : author[2]);
            a.writeUTF(c[5]);
            a.writeInt(Integer.parseInt(c[6]));
            a.writeInt(author == null ? -1 : Integer.parseInt(author[3]));
            a.writeByte(friends(s.userId(), Integer.parseInt(c[4])) ? 1 : 0);
        }
        return a.bytes();
    }

    /** Whether two users are friends (relationship 1 of a comment row). */
    private boolean friends(int a, int b) {
        for (String[] f : server.select("friend", 2, String.valueOf(a)))
            if (f[3].equals(String.valueOf(b)))
                return true;
        for (String[] f : server.select("friend", 3, String.valueOf(a)))
            if (f[2].equals(String.valueOf(b)))
                return true;
        return false;
    }
}
