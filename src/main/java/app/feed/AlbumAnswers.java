/*
 * Decodes album lists, single albums and comment pages from the server stream into their singleton
 * screens, then shows each screen. Every case reads its full payload in wire order before touching
 * a screen. Returns false for ids it does not know, so the caller can try other readers.
 */
package app.feed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import vip.game.biggroup.ResponseHandler;

/** Reads the server's answers about albums, photos and comments into their screens (see vip.game.biggroup.ResponseHandler). */
public class AlbumAnswers {
    /** Reads the answer with this id; false when the id is not one of these answers. */
    public static boolean handle(int id, DataInputStream in) throws IOException {
        switch (id) {
        case 79: { // albums: int owner, int pageCount, int page, short n, n x (int id, UTF title, short photos, int cover photo (-1 none), byte permission)
            int owner = in.readInt(), pageCount = in.readInt(), page = in.readInt();
            // Rows collected into a Vector for the album page.
            Vector rows = new Vector();
            // The count is read once; the loop then runs exactly that many times, and not at all
            // when it is 0 or negative.
            for (int n = in.readShort(); n > 0; n--)
                rows.add(new AlbumItem(in.readInt(), in.readUTF(), in.readShort(), in.readInt(), in.readByte()));
            // The argument order differs from the wire order: rows come before pageCount and page.
            BlogAlbumPage.getInstance().setAlbumList(owner, rows, pageCount, page);
            ResponseHandler.show(BlogAlbumPage.getInstance());
            return true;
        }
        case 77: { // an album (also the answer of 78 and 80): int owner, int album, UTF title, short n, n x int photo
            int owner = in.readInt(), album = in.readInt();
            String title = in.readUTF();
            // The photo count sizes the array, and photos.length is passed on as the count.
            int[] photos = new int[in.readShort()];
            for (int i = 0; i < photos.length; i++)
                photos[i] = in.readInt();
            AlbumScreen.getInstance().setAlbum(owner, album, title, photos, photos.length);
            ResponseHandler.show(AlbumScreen.getInstance());
            return true;
        }
        case 64: { // comments (also the answer of 65 and 67): int object, byte object type, int pageCount, int page, short n,
                   // n x (int id, int author, UTF author name, UTF text, int likes, int author photo, byte relationship (1 friend))
            int object = in.readInt();
            // The object type is read before the page numbers, as on the wire, yet passed last to
            // setCommentList.
            byte type = in.readByte();
            int pageCount = in.readInt(), page = in.readInt();
            Vector rows = new Vector();
            for (int n = in.readShort(); n > 0; n--)
                rows.add(new NewsItem(in.readInt(), in.readInt(), in.readUTF(), in.readUTF(), in.readInt(), in.readInt(), in.readByte()));
            BlogCommentScreen.getInstance().setCommentList(object, pageCount, page, rows, type);
            ResponseHandler.show(BlogCommentScreen.getInstance());
            return true;
        }
        }
        // Unknown ids leave the stream unread.
        return false;
    }
}
