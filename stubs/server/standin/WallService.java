// Part of the stand-in game server (not the real server).
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import standin.GameServer.Answer;
import standin.GameServer.Session;

/**
 * The stand-in server's answers for walls (61, 62, 101 for the wall types, 202 for posts), news
 * (132, 122/6, 122/7, 145, 25), mail (115) and group posts (118). Lists are newest first, PAGE rows
 * a page.
 */
public class WallService {
    static final int PAGE = 5;
    static final String EMPTY = "Yêu cầu nhập nội dung";
    private final GameServer g;

    private WallService(GameServer g) {
        this.g = g;
    }

    public static void register(GameServer server) {
        WallService w = new WallService(server);
        server.on(61, (s, in) -> w.wall(s, in.readInt(), in.readInt(), in.readByte(), in.readInt()));
        server.on(62, w::post);
        server.on(101, w::permission);
        server.on(GameServer.BLOG_DELETE_OBJECT, w::deletePost);
        server.on(132, (s, in) -> w.news(s, in.readInt(), in.readInt(), in.readByte(), in.readUTF(), in.readInt()));
        server.on(122, w::newsAction);
        server.on(122, w::writeNews);
        server.on(145, w::newsPhoto);
        server.on(25, w::feedback);
        server.on(115, w::mail);
        server.on(118, w::groupPosts);
    }

    // ---- walls ----

    /** Wall of owner (mode 1: the posts on it; 0: those and the posts of owner and owner's friends). */
    boolean wall(Session s, int owner, int page, byte mode, int postId) throws IOException {
        String[] user = g.find("user", 1, "" + owner);
        if (user == null) {
            s.notice("Tài khoản không tồn tại");
            return true;
        }
        String[] perm = perm(owner);
        if (!allowed(perm[2], owner, s.userId())) {
            s.notice("Bạn không có quyền xem tường của " + user[2]);
            return true;
        }
        List<String[]> posts = new ArrayList<>();
        for (String[] p : all("post"))
            if (p[2].equals(user[1]) || mode == 0 && (p[3].equals(user[1]) || friends(owner, p[3])))
                posts.add(p);
        Answer a = new Answer();
        a.writeInt(owner);
        a.writeUTF(user[2]);
        List<String[]> rows = page(a, posts, page, postId);
        a.writeByte(Byte.parseByte(perm[2]));
        a.writeByte(Byte.parseByte(perm[3]));
        posts(a, rows, "1");
        s.send(61, a.bytes());
        return true;
    }

    /** 62 {owner, text, image length}: the image (if any) comes in the next DATA frame. */
    boolean post(Session s, DataInputStream in) throws IOException {
        int owner = in.readInt();
        String text = in.readUTF().trim();
        int length = in.readInt();
        if (length <= 0 && text.isEmpty()) {
            s.notice(EMPTY);
        } else if (!allowed(perm(owner)[3], owner, s.userId())) {
            s.notice("Bạn không có quyền viết lên tường này");
            if (length > 0)
                s.upload = (s2, data) -> {
                    s.upload = null;
                    return true;
                };
        } else if (length <= 0) {
            addPost(s, owner, text, "-1");
        } else {
            s.upload = (s2, data) -> {
                s.upload = null;
                String photo = upload(s, data, length);
                if (photo != null)
                    addPost(s, owner, text, photo);
                return true;
            };
        }
        return true;
    }

    private void addPost(Session s, int owner, String text, String photo) throws IOException {
        g.add("post", "*", "" + owner, "" + s.userId(), text, photo, "0", "" + System.currentTimeMillis() / 1000);
        wall(s, owner, 0, (byte) 1, -1);
    }

    /** 101 {owner, permission, type}: types 3 (who sees the wall) and 2 (who writes on it). */
    boolean permission(Session s, DataInputStream in) throws IOException {
        int owner = in.readInt();
        byte value = in.readByte(), type = in.readByte();
        if (type != 2 && type != 3)
            return false;
        if (owner != s.userId() || value < 1 || value > 4) {
            s.notice("Bạn không thể đổi quyền này");
            return true;
        }
        perm(owner)[type == 3 ? 2 : 3] = "" + value;
        s.notice("Đã cập nhật quyền");
        return true;
    }

    /** 202 {post, wall, 1}: the author or the wall's owner deletes a post; the client asks for the wall next. */
    boolean deletePost(Session s, DataInputStream in) throws IOException {
        String id = "" + in.readInt();
        in.readInt();
        if (in.readByte() != 1)
            return false;
        String[] p = g.find("post", 1, id);
        String me = "" + s.userId();
        if (p == null || !p[2].equals(me) && !p[3].equals(me))
            s.notice("Bạn không thể xóa bài này");
        else
            synchronized (g) {
                g.rows("post").remove(p);
            }
        return true;
    }

    /** The wall permission row of a user (added with 4, everyone, when missing). */
    private String[] perm(int user) {
        synchronized (g) {
            String[] p = g.find("wallperm", 1, "" + user);
            return p != null ? p : g.add("wallperm", "" + user, "4", "4");
        }
    }

    /** Whether a wall permission (1 only the owner, 2 friends, 3 friends of friends, 4 all) lets user in. */
    private boolean allowed(String perm, int owner, int user) {
        if (owner == user || perm.equals("4"))
            return true;
        if (perm.equals("1"))
            return false;
        if (friends(owner, "" + user))
            return true;
        for (String[] u : perm.equals("3") ? all("user") : new ArrayList<String[]>())
            if (friends(owner, u[1]) && friends(user, u[1]))
                return true;
        return false;
    }

    /** Whether a friend row pairs user and other (either way round). */
    private boolean friends(int user, String other) {
        for (String[] f : all("friend"))
            if (f[2].equals("" + user) && f[3].equals(other) || f[3].equals("" + user) && f[2].equals(other))
                return true;
        return false;
    }

    // ---- news ----

    /** 132 {list, page, chooseType, search, categoryId, typeCode}: the rows of a news list (-2: a user's blog). */
    boolean news(Session s, int list, int page, byte choose, String search, int categoryId) throws IOException {
        String[] info = g.find("newslist", 1, "" + list);
        if (info == null) {
            String[] item = g.find("news", 1, "" + list);
            info = new String[] { "newslist", "" + list, item == null ? "Tin tức" : item[7], "", "", "-1", "-1" };
        }
        String key = search.trim().toLowerCase();
        List<String[]> rows = new ArrayList<>();
        for (String[] n : all("news"))
            if (n[2].equals(info[1]) && (list != -2 || n[3].equals("" + categoryId))
                    && (n[7] + " " + n[8]).toLowerCase().contains(key))
                rows.add(n);
        Answer a = new Answer();
        a.writeInt(list);
        a.writeUTF(info[2]);
        a.writeUTF(info[3]);
        a.writeByte(choose);
        a.writeInt(0);
        a.writeInt(categoryId);
        a.writeByte(Byte.parseByte(info[5]));
        a.writeByte(Byte.parseByte(info[6]));
        rows = page(a, rows, page, -1);
        a.writeShort(rows.size());
        for (String[] n : rows) {
            a.writeInt(Integer.parseInt(n[1]));
            a.writeByte(Byte.parseByte(n[5]));
            a.writeInt(Integer.parseInt(n[6]));
            a.writeUTF(n[7]);
            a.writeUTF(n[8]);
            a.writeInt(Integer.parseInt(n[3]));
            a.writeByte(Byte.parseByte(n[4]));
        }
        s.send(132, a.bytes());
        return true;
    }

    /** The list holding a news item, at page, after a change to it. */
    private void refresh(Session s, String[] item, int page) throws IOException {
        int list = Integer.parseInt(item[2]);
        news(s, list, page, (byte) 0, "", list == -2 ? Integer.parseInt(item[3]) : -1);
    }

    /**
     * 122 {short 6, length, [item, option, subType]}: option -1 opens the item (its text in a
     * notice); option k does what the list's k-th action says (an input type, or 26 a photo).
     */
    boolean newsAction(Session s, DataInputStream in) throws IOException {
        if (in.readShort() != 6)
            return false;
        in.readInt();
        String[] item = g.find("news", 1, "" + in.readInt());
        byte option = in.readByte();
        String[] info = item == null ? null : g.find("newslist", 1, item[2]);
        String[] actions = info == null || info[4].isEmpty() ? new String[0] : info[4].split(";");
        if (item == null) {
            s.notice("Bài viết không còn");
        } else if (option < 0) {
            s.notice(item[7] + "\n" + item[8]);
        } else if (option < actions.length) {
            Answer a = new Answer();
            a.writeShort(6);
            a.writeByte(Byte.parseByte(actions[option]));
            a.writeUTF(info[3].split(";")[option] + ":");
            s.send(122, a.bytes());
        } else {
            s.notice("Lựa chọn không hợp lệ");
        }
        return true;
    }

    /** 122 {short 7, length, [item, page, type, UTF-8 text]}: a new entry in the item's list. */
    boolean writeNews(Session s, DataInputStream in) throws IOException {
        if (in.readShort() != 7)
            return false;
        byte[] text = new byte[in.readInt() - 9];
        String[] item = g.find("news", 1, "" + in.readInt());
        in.readInt(); // the page: the new entry is on the first
        in.readByte();
        in.readFully(text);
        String t = new String(text, StandardCharsets.UTF_8).trim();
        if (t.isEmpty()) {
            s.notice(EMPTY);
        } else if (item == null) {
            s.notice("Bài viết không còn");
        } else {
            g.add("news", "*", item[2], "" + s.userId(), "0", "0", "-1", s.user[2], t);
            refresh(s, item, 0);
        }
        return true;
    }

    /** 145 {item, page, length}, then the image in a DATA frame: it becomes the item's photo. */
    boolean newsPhoto(Session s, DataInputStream in) throws IOException {
        String[] item = g.find("news", 1, "" + in.readInt());
        int page = in.readInt(), length = in.readInt();
        s.upload = (s2, data) -> {
            s.upload = null;
            String photo = item == null ? null : upload(s, data, length);
            if (item == null)
                s.notice("Bài viết không còn");
            else if (photo != null) {
                item[6] = photo;
                refresh(s, item, page);
            }
            return true;
        };
        return true;
    }

    /** 25 {"Giai tri:" + text}: feedback from the news page. */
    boolean feedback(Session s, DataInputStream in) throws IOException {
        String text = in.readUTF();
        if (!text.startsWith("Giai tri:"))
            return false;
        text = text.substring(9).trim();
        if (text.isEmpty()) {
            s.notice(EMPTY);
        } else {
            g.add("feedback", "*", "" + s.userId(), text);
            s.notice("Cảm ơn bạn đã góp ý");
        }
        return true;
    }

    // ---- mail and groups ----

    /** 115 {page, 3, 1, 1, "", -1}: the signed-in user's mail. */
    boolean mail(Session s, DataInputStream in) throws IOException {
        int page = in.readInt();
        Answer a = new Answer();
        List<String[]> rows = page(a, g.select("mail", 2, "" + s.userId()), page, -1);
        a.writeShort(rows.size());
        for (String[] m : rows) {
            String[] from = g.find("user", 1, m[3]);
            a.writeInt(Integer.parseInt(m[1]));
            a.writeInt(Integer.parseInt(m[3]));
            a.writeUTF(from == null ? "admin" : from[2]);
            a.writeUTF(m[4]);
            a.writeInt(from == null ? -1 : Integer.parseInt(from[3]));
            a.writeUTF(m[5]);
            a.writeByte(Byte.parseByte(m[6]));
        }
        s.send(115, a.bytes());
        return true;
    }

    /** 118 {group, page, post or -1}: the posts of a group (with a post: the page holding it). */
    boolean groupPosts(Session s, DataInputStream in) throws IOException {
        String[] group = g.find("group", 1, "" + in.readInt());
        int page = in.readInt(), postId = in.readInt();
        if (group == null) {
            s.notice("Nhóm không tồn tại");
            return true;
        }
        Answer a = new Answer();
        a.writeInt(Integer.parseInt(group[1]));
        a.writeUTF(group[2]);
        posts(a, page(a, g.select("grouppost", 2, group[1]), page, postId), "15");
        s.send(118, a.bytes());
        return true;
    }

    // ---- shared ----

    private List<String[]> all(String kind) {
        synchronized (g) {
            return new ArrayList<>(g.rows(kind));
        }
    }

    /**
     * Writes short pageCount, short pageIndex and returns that page's rows, newest (last in the
     * file) first; with a row id (not -1) the page holding that row.
     */
    private static List<String[]> page(Answer a, List<String[]> rows, int page, int rowId) throws IOException {
        rows = new ArrayList<>(rows);
        Collections.reverse(rows);
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i)[1].equals("" + rowId))
                page = i / PAGE;
        int pages = Math.max(1, (rows.size() + PAGE - 1) / PAGE);
        page = Math.max(0, Math.min(page, pages - 1));
        a.writeShort(pages);
        a.writeShort(page);
        return rows.subList(page * PAGE, Math.min(rows.size(), page * PAGE + PAGE));
    }

    /**
     * short n, then each post: id, wall or group, author, author name, text, photo, likes, comments
     * (comment rows of the post with objectType type), avatar, date.
     */
    private void posts(Answer a, List<String[]> rows, String type) throws IOException {
        a.writeShort(rows.size());
        for (String[] p : rows) {
            String[] author = g.find("user", 1, p[3]);
            a.writeInt(Integer.parseInt(p[1]));
            a.writeInt(Integer.parseInt(p[2]));
            a.writeInt(Integer.parseInt(p[3]));
            a.writeUTF(author == null ? "?" : author[2]);
            a.writeUTF(p[4]);
            a.writeInt(Integer.parseInt(p[5]));
            a.writeShort(Short.parseShort(p[6]));
            a.writeShort(g.count("comment", 2, p[1], 3, type));
            a.writeInt(author == null ? -1 : Integer.parseInt(author[3]));
            a.writeUTF(new SimpleDateFormat("dd/MM/yyyy").format(new Date(Long.parseLong(p[7]) * 1000)));
        }
    }

    /** Reads an upload of the announced length; its new photo id, or null (and a notice) when it falls short. */
    private String upload(Session s, DataInputStream data, int length) throws IOException {
        byte[] image = data.readAllBytes();
        if (image.length != length) {
            s.notice("Ảnh tải lên không đầy đủ");
            return null;
        }
        return g.add("feedphoto", "*", "" + s.userId(), "" + length)[1];
    }
}
