/*
 * Frames every outgoing message as a big-endian id, length and payload on one DataOutputStream. A
 * Connection built by open also reads the server's frames on a daemon thread and posts each one to
 * the main looper. The sendXxx wrappers build an Object[] whose order is the wire order and pass
 * it to sendRequest, which encodes it and writes it through the synchronized send, so frames from
 * different threads never interleave. The closed flag is shared by close, send and the reader:
 * once set, sends are dropped and a read failure is no longer reported. startReader needs the
 * socket, which only open sets.
 */
package vip.game.biggroup;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import android.os.Handler;

import app.feed.CacheItem;

/**
 * The client side of the game-server connection: every message is a frame {@code int id, int
 * length, payload} (big-endian) written to the stream given. The sendXxx methods each send their
 * own frame id with their arguments in order. Safe to use from several threads (the photo loader
 * sends too). A failed write closes the connection; later sends are dropped.
 */
public class Connection {
    /** The raw upload that follows requests 78 and 145 (and the wall post): the bytes as they are. */
    public static final int DATA = 200;
    /** int photo node id, byte dimension type, short width, short height. */
    public static final int GET_PHOTO = 201;
    /** int object id, int parent id (or owner id), byte object type. */
    public static final int BLOG_DELETE_OBJECT = 202;
    /** int user id: the badge counts of the blog home. */
    public static final int BLOG_MAINMENU = 203;
    /** No payload: the user left the blog for the game's main menu. */
    public static final int TURN_BACK_MAIN_MENU = 204;
    /** int object node id, byte notification type, byte status. */
    public static final int BLOG_UPDATE_NOTIFICATION = 205;
    /** int user id, int friend id. */
    public static final int DELETE_FRIEND = 206;
    /** int player id. */
    public static final int ADD_TO_CONTACT_LIST = 207;
    /** int player id, byte game id. */
    public static final int GET_GAME_PLAYER_INFO = 208;
    /** int player id. */
    public static final int KICK_PLAYER = 209;
    /** int user id, int player id. */
    public static final int MAKE_FRIEND_REQUEST = 210;
    /** byte on (1) / off (0), int player id. */
    public static final int ON_OFF_CHAT_ON_BOARD = 211;
    /** UTF user name; answered with int id, UTF name, int avatar id, int flags. */
    public static final int LOGIN = 212;
    /** Sent by the server only: UTF text shown in a notice. */
    public static final int NOTICE = 213;
    /** Sent by the server only, no payload: a new message, notification or friend request. */
    public static final int PUSH_MESSAGE = 214, PUSH_NOTIFICATION = 215, PUSH_REQUEST = 216;

    /**
     * Every frame goes through this one stream, and send holds the object lock for the whole
     * frame.
     */
    private final DataOutputStream out;
    /**
     * Set by close or by a failed write and never cleared, so a closed Connection stays closed.
     */
    private boolean closed;
    /**
     * Null when the Connection was built from a bare OutputStream; close then only sets the flag.
     */
    private Socket socket;

    public Connection(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    /** Opens the socket to the game server. */
    public static Connection open(String host, int port) throws IOException {
        Socket socket = new Socket(host, port);
        Connection c = new Connection(socket.getOutputStream());
        // Set after construction because the constructor takes only a stream; startReader and
        // close use it.
        c.socket = socket;
        return c;
    }

    /**
     * Starts the thread that reads the server's frames and hands each to ResponseHandler on the
     * main thread; a lost connection is reported there too.
     */
    public void startReader(final Handler main) throws IOException {
        // The stream is obtained on the calling thread, so an IOException here reaches the caller
        // instead of the reader thread.
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        Thread reader = new Thread("connection-reader") {
            public void run() {
                try {
                    while (true) {
                        // A frame is int id, int length, then exactly length bytes; readFully
                        // blocks until all have arrived, or throws EOFException if the stream ends
                        // mid-frame.
                        final int id = in.readInt();
                        final byte[] payload = new byte[in.readInt()];
                        in.readFully(payload);
                        // id and payload are fresh finals on each pass, so each posted Runnable
                        // keeps its own frame, and the Handler runs them in arrival order.
                        main.post(new Runnable() {
                            public void run() {
                                ResponseHandler.handle(id, payload);
                            }
                        });
                    }
                } catch (IOException e) {
                    // After close() the read failure is the expected end of the loop, so only an
                    // unexpected failure posts connectionLost.
                    if (!isClosed())
                        main.post(new Runnable() {
                            public void run() {
                                ResponseHandler.connectionLost();
                            }
                        });
                }
            }
        };
        // A daemon thread, so a read blocked on the socket does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized void close() {
        // The flag is set before the socket closes, so the reader's resulting IOException is not
        // reported as a lost connection.
        closed = true;
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
        }
    }

    public void sendLogin(String userName) {
        sendRequest(LOGIN, new Object[] { userName });
    }

    public synchronized boolean isClosed() {
        return closed;
    }

    /**
     * Sends request id with params written in order: Integer as int, Short as short, Byte as byte,
     * Boolean as boolean, String as UTF (writeUTF), byte[] as the raw bytes. Null params: an empty
     * payload.
     */
    public void sendRequest(int id, Object[] params) {
        send(id, encode(params));
    }

    /** Sends bytes as they are in a DATA frame. */
    public void sendData(byte[] bytes) {
        // A null array goes out as a frame with id DATA and length 0.
        send(DATA, bytes == null ? new byte[0] : bytes);
    }

    /** Asks for a photo and records the request in GameController.pendingRequests. */
    public void sendGetPhotoReq(int photoNodeId, byte type, short width, short height) {
        // The copy-and-replace runs under the GameController.class lock, so two threads adding at
        // the same time do not lose an entry.
        synchronized (GameController.class) {
            CacheItem[] old = GameController.pendingRequests;
            // The array grows by one per request and is replaced rather than changed, so a holder
            // of the old array keeps seeing a complete list.
            CacheItem[] now = new CacheItem[old.length + 1];
            System.arraycopy(old, 0, now, 0, old.length);
            // The entry is recorded before sending, so an answer that comes back quickly already
            // finds it.
            now[old.length] = new CacheItem(photoNodeId, type, width, height, null);
            GameController.pendingRequests = now;
        }
        // The boxed values make encode write int, byte, short and short, which is a 9-byte
        // payload.
        sendRequest(GET_PHOTO, new Object[] { photoNodeId, type, width, height });
    }

    public void sendBlogDeleteObjectReq(int objectId, int parentId, byte type) {
        sendRequest(BLOG_DELETE_OBJECT, new Object[] { objectId, parentId, type });
    }

    public void sendBlogMainmenuReq(int userId) {
        sendRequest(BLOG_MAINMENU, new Object[] { userId });
    }

    public void sendTurnBackMainMenu() {
        // Null params give a zero-length payload, so the frame is only the id and a length of 0.
        sendRequest(TURN_BACK_MAIN_MENU, null);
    }

    public void sendBlogUpdateNotificationReq(int objectNodeId, byte type, byte status) {
        sendRequest(BLOG_UPDATE_NOTIFICATION, new Object[] { objectNodeId, type, status });
    }

    public void sendDeleteFriendReq(int userId, int friendId) {
        sendRequest(DELETE_FRIEND, new Object[] { userId, friendId });
    }

    public void sendAddToContactList(int playerId) {
        sendRequest(ADD_TO_CONTACT_LIST, new Object[] { playerId });
    }

    public void sendGetGamePlayerInfo(int playerId, byte gameId) {
        sendRequest(GET_GAME_PLAYER_INFO, new Object[] { playerId, gameId });
    }

    public void sendKickPlayer(int playerId) {
        sendRequest(KICK_PLAYER, new Object[] { playerId });
    }

    public void sendMakeFriendRequestReq(int userId, int playerId) {
        sendRequest(MAKE_FRIEND_REQUEST, new Object[] { userId, playerId });
    }

    public void sendOnOffChatOnBoardReq(byte on, int playerId) {
        // on is boxed as Byte and goes first: 1 byte, then 4 bytes for the id, 5 in all.
        sendRequest(ON_OFF_CHAT_ON_BOARD, new Object[] { on, playerId });
    }

    /** The payload of sendRequest: params in order (types as there; any other type is refused). */
    public static byte[] encode(Object[] params) {
        // The payload is built in memory first, so send knows its length before writing the frame
        // header.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        try {
            if (params != null)
                for (Object p : params) {
                    // A null or unsupported element throws before send runs, so a bad request puts
                    // nothing on the stream.
                    if (p instanceof Integer)
                        d.writeInt((Integer) p);
                    else if (p instanceof Short)
                        d.writeShort((Short) p);
                    else if (p instanceof Byte)
                        d.writeByte((Byte) p);
                    else if (p instanceof Boolean)
                        d.writeBoolean((Boolean) p);
                    else if (p instanceof String)
                        d.writeUTF((String) p);
                    else if (p instanceof byte[])
                        d.write((byte[]) p);
                    else
                        throw new IllegalArgumentException("cannot send a parameter of type "
                                + (p == null ? "null" : p.getClass().getName()));
                }
        } catch (IOException e) {
            throw new IllegalStateException(e); // not thrown by a byte array stream
        }
        return bytes.toByteArray();
    }

    private synchronized void send(int id, byte[] payload) {
        // Once closed, frames are dropped silently and the caller gets no error.
        if (closed)
            return;
        try {
            out.writeInt(id);
            // The length comes before the payload so the reader can allocate exactly. A login as
            // "abc" is the id, then 5, then 00 03 and the three letters, because writeUTF adds a
            // two-byte length.
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
        } catch (IOException e) {
            // A write failure only sets the flag; the socket is not closed here.
            closed = true;
        }
    }
}
