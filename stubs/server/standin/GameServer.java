// Stand-in for the game server (not the real server): a loopback server speaking the client's
// frames (int id, int length, payload) and an HTTP photo service, answering from data.txt.
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

/**
 * Holds the data in memory as rows of fields ("kind|field|field..." lines of data.txt) and
 * serves one thread per client. Each request id has a handler; a handler reads the request and
 * answers on the session.
 */
public class GameServer {
    /** Frame ids of the client's Connection. */
    public static final int DATA = 200, GET_PHOTO = 201, BLOG_DELETE_OBJECT = 202, BLOG_MAINMENU = 203,
            TURN_BACK_MAIN_MENU = 204, BLOG_UPDATE_NOTIFICATION = 205, DELETE_FRIEND = 206,
            ADD_TO_CONTACT_LIST = 207, GET_GAME_PLAYER_INFO = 208, KICK_PLAYER = 209,
            MAKE_FRIEND_REQUEST = 210, ON_OFF_CHAT_ON_BOARD = 211, LOGIN = 212, NOTICE = 213,
            PUSH_MESSAGE = 214, PUSH_NOTIFICATION = 215, PUSH_REQUEST = 216;

    /**
     * What answers one request id. Several handlers may share an id (e.g. 122, 101, 202): each
     * reads the request from the start, and the first that returns true has answered it.
     */
    public interface Handler {
        boolean handle(Session session, DataInputStream in) throws IOException;
    }

    /** One signed-in client. */
    public class Session {
        private final DataOutputStream out;
        public String[] user;
        /** The request that a DATA frame (an upload) belongs to, and its parameters. */
        public Handler upload;

        Session(Socket socket) throws IOException {
            out = new DataOutputStream(socket.getOutputStream());
        }

        public int userId() {
            return Integer.parseInt(user[1]);
        }

        public synchronized void send(int id, byte[] payload) throws IOException {
            out.writeInt(id);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
        }

        public void notice(String text) throws IOException {
            Answer a = new Answer();
            a.writeUTF(text);
            send(NOTICE, a.bytes());
        }
    }

    /** An answer's payload under construction. */
    public static class Answer extends DataOutputStream {
        public Answer() {
            super(new ByteArrayOutputStream());
        }

        public byte[] bytes() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }

    private final Map<String, List<String[]>> data = new HashMap<>();
    private final Map<Integer, List<Handler>> handlers = new HashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    /** How many frames of each id arrived. */
    public final Map<Integer, Integer> received = new java.util.concurrent.ConcurrentHashMap<>();
    private ServerSocket socket;
    private HttpServer http;
    private int nextId = 100000;

    public GameServer() throws IOException {
        load("data.txt");
        on(LOGIN, (s, in) -> {
            String[] u = find("user", 2, in.readUTF());
            if (u == null) {
                s.notice("Tài khoản không tồn tại");
                return true;
            }
            s.user = u;
            Answer a = new Answer();
            a.writeInt(s.userId());
            a.writeUTF(u[2]);
            a.writeInt(Integer.parseInt(u[3]));
            a.writeInt(Integer.parseInt(u[4]));
            s.send(LOGIN, a.bytes());
            return true;
        });
        on(BLOG_MAINMENU, (s, in) -> {
            String me = String.valueOf(in.readInt());
            Answer a = new Answer();
            a.writeShort(count("message", 3, me, 6, "0"));
            a.writeShort(count("request", 3, me, -1, null));
            a.writeShort(count("notification", 2, me, 8, "0"));
            s.send(BLOG_MAINMENU, a.bytes());
            return true;
        });
        on(GET_PHOTO, (s, in) -> {
            s.send(GET_PHOTO, photo(in.readInt(), in.readByte(), in.readShort(), in.readShort()));
            return true;
        });
        on(TURN_BACK_MAIN_MENU, (s, in) -> true);
        MessageService.register(this);
        FriendService.register(this);
        AlbumService.register(this);
        WallService.register(this);
        TableService.register(this);
    }

    /** Registers the handler of a request id. */
    public void on(int id, Handler h) {
        handlers.computeIfAbsent(id, k -> new ArrayList<>()).add(h);
    }

    private void load(String name) throws IOException {
        InputStream in = GameServer.class.getResourceAsStream(name);
        BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (String line; (line = r.readLine()) != null;) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#"))
                rows(line.substring(0, line.indexOf('|'))).add(line.split("\\|", -1));
        }
        r.close();
    }

    /** The rows of a kind (fields from index 1; index 0 is the kind), in file order. */
    public synchronized List<String[]> rows(String kind) {
        return data.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The first row of kind whose field equals value, or null. */
    public synchronized String[] find(String kind, int field, String value) {
        for (String[] row : rows(kind))
            if (row[field].equals(value))
                return row;
        return null;
    }

    /** The rows of kind whose field equals value. */
    public synchronized List<String[]> select(String kind, int field, String value) {
        List<String[]> out = new ArrayList<>();
        for (String[] row : rows(kind))
            if (row[field].equals(value))
                out.add(row);
        return out;
    }

    /** How many rows of kind have field == value and (when flagField >= 0) flagField == flag. */
    public synchronized short count(String kind, int field, String value, int flagField, String flag) {
        short n = 0;
        for (String[] row : select(kind, field, value))
            if (flagField < 0 || row[flagField].equals(flag))
                n++;
        return n;
    }

    /** Adds a row; a field "*" gets a new id. */
    public synchronized String[] add(String... row) {
        for (int i = 0; i < row.length; i++)
            if (row[i].equals("*"))
                row[i] = String.valueOf(nextId++);
        rows(row[0]).add(row);
        return row;
    }

    /**
     * A photo answer: int id, byte type, short width, short height, int length, then a PNG of
     * that size in one colour taken from the id.
     */
    public static byte[] photo(int id, byte type, short width, short height) throws IOException {
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(Color.HSBtoRGB((id % 12) / 12f, 0.6f, 0.8f)));
        g.fillRect(0, 0, width, height);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Answer a = new Answer();
        a.writeInt(id);
        a.writeByte(type);
        a.writeShort(width);
        a.writeShort(height);
        a.writeInt(png.size());
        a.write(png.toByteArray());
        return a.bytes();
    }

    /** Starts listening on free loopback ports (game frames and HTTP photos). */
    public GameServer start() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        socket = new ServerSocket(0, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/photo", exchange -> {
            Map<String, String> q = new HashMap<>();
            for (String pair : exchange.getRequestURI().getQuery().split("&"))
                q.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            byte[] body = photo(Integer.parseInt(q.get("photo_node_id")), Byte.parseByte(q.get("dimension_type")),
                    Short.parseShort(q.get("width")), Short.parseShort(q.get("height")));
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        http.start();
        Thread acceptor = new Thread(this::accept, "stand-in-server");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The photo service address the client's PhotoLoader fetches from. */
    public String photoUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/photo";
    }

    public void stop() throws IOException {
        http.stop(0);
        socket.close();
    }

    private void accept() {
        try {
            while (true) {
                final Socket client = socket.accept();
                Thread t = new Thread(() -> serve(client), "stand-in-session");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) {
        }
    }

    private void serve(Socket client) {
        try {
            Session s = new Session(client);
            synchronized (sessions) {
                sessions.add(s);
            }
            DataInputStream in = new DataInputStream(client.getInputStream());
            while (true) {
                int id = in.readInt();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                received.merge(id, 1, Integer::sum);
                List<Handler> list = id == DATA ? java.util.Collections.singletonList(s.upload) : handlers.get(id);
                boolean answered = false;
                for (int i = 0; list != null && i < list.size() && !answered; i++)
                    answered = list.get(i) != null
                            && list.get(i).handle(s, new DataInputStream(new java.io.ByteArrayInputStream(payload)));
                if (!answered)
                    s.notice("Yêu cầu " + id + " chưa được hỗ trợ");
            }
        } catch (IOException closed) {
        }
    }

    /** Tells every signed-in client of user that something new arrived (a PUSH_* frame). */
    public void push(int userId, int pushId) throws IOException {
        synchronized (sessions) {
            for (Session s : sessions)
                if (s.user != null && s.userId() == userId)
                    s.send(pushId, new byte[0]);
        }
    }

    /** A new message to a user, pushed to them. */
    public void newMessage(int from, int to, String subject, String text) throws IOException {
        add("message", "*", String.valueOf(from), String.valueOf(to), subject, text, "0", "0");
        push(to, PUSH_MESSAGE);
    }

    /** A new friend request to a user, pushed to them. */
    public void newRequest(int from, int to, String text) throws IOException {
        add("request", "*", String.valueOf(from), String.valueOf(to), text);
        push(to, PUSH_REQUEST);
    }

    /** A new notification for a user, pushed to them. */
    public void newNotification(int to, String text) throws IOException {
        add("notification", "*", String.valueOf(to), text, "0", "0", "0", "0", "0");
        push(to, PUSH_NOTIFICATION);
    }
}
