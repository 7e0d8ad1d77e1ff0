/*
 * Decodes notification pages, private message lists, single message texts and friend request pages
 * from the server stream, then hands each to its screen. Every case reads its full payload in wire
 * order. Returns false for unknown ids, so the caller can try other readers.
 */
package app.feed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import vip.game.biggroup.GameController;
import vip.game.biggroup.ResponseHandler;

/** Reads the server's answers about notifications, private messages and friend requests into their screens (see vip.game.biggroup.ResponseHandler). */
public class MessageAnswers {
    /** Reads the answer with this id; false when the id is not one of these answers. */
    public static boolean handle(int id, DataInputStream in) throws IOException {
        switch (id) {
        case 103: {
            // short new count, int pageCount, int page, short n, n x {int object node, byte notification type, byte node type, int author, byte read, UTF text, UTF label}
            short fresh = in.readShort();
            int pages = in.readInt(), page = in.readInt();
            Vector rows = new Vector();
            // Loops once per row; each row is read fully before the next begins.
            for (int i = in.readShort(); i > 0; i--) {
                int object = in.readInt();
                byte type = in.readByte(), node = in.readByte();
                int author = in.readInt();
                byte read = in.readByte();
                String text = in.readUTF();
                // The row's last UTF is read inline after the others. The constructor takes the
                // text first, a fixed true second, and the trailing label last.
                rows.add(new NotificationItem(text, true, object, type, node, author, read, in.readUTF()));
            }
            NotificationScreen.getInstance().setNotificationList(rows, fresh, pages, page);
            ResponseHandler.show(NotificationScreen.getInstance());
            return true;
        }
        case 82: {
            // short new count, int pageCount, int page, byte send permission, short n, n x {int id, int author, UTF author name, UTF subject, int author photo, UTF date, byte read}
            short fresh = in.readShort();
            int pages = in.readInt(), page = in.readInt();
            // The send permission byte comes before the row count on the wire.
            byte permission = in.readByte();
            Vector rows = new Vector();
            for (int i = in.readShort(); i > 0; i--) {
                int message = in.readInt(), author = in.readInt();
                String name = in.readUTF(), subject = in.readUTF();
                int photo = in.readInt();
                String date = in.readUTF();
                // The read flag is the record's last byte, read inline after the date.
                rows.add(new MessageItem(message, author, name, subject, photo, date, in.readByte()));
            }
            PrivateMessageScreen.getInstance().setMessageList(rows, fresh, pages, page, permission);
            ResponseHandler.show(PrivateMessageScreen.getInstance());
            return true;
        }
        case 83:
            // UTF text of the message
            GameController.showCNotifyMessage(-1, in.readUTF(), GameController.currentScreen);
            return true;
        case 73: {
            // int total, int pageCount, int page, short n, n x {int id, int from, UTF "name: text", int photo}
            int total = in.readInt(), pages = in.readInt(), page = in.readInt();
            Vector rows = new Vector();
            for (int i = in.readShort(); i > 0; i--) {
                int request = in.readInt(), from = in.readInt();
                String text = in.readUTF();
                // The photo id is the record's last field, read inline after the text.
                rows.add(new FriendRequestItem(request, from, text, in.readInt()));
            }
            FriendRequestScreen.getInstance().setRequestList(total, rows, pages, page);
            ResponseHandler.show(FriendRequestScreen.getInstance());
            return true;
        }
        }
        return false;
    }
}
