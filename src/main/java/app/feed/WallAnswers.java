/*
 * Decodes one server answer per call, chosen by id, straight off the stream into the screen it
 * belongs to, and then shows that screen. Each case reads its fields in the exact order of its
 * format comment, so a change in order or width misreads everything after it. handle returns false
 * for unknown ids, and for a 122 answer that does not start with 6, so the caller can try other
 * readers. posts and news are the shared decoders for the list payloads.
 */
package app.feed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import groups.GroupPostScreen;
import mail.MailScreen;
import vip.game.biggroup.GameController;
import vip.game.biggroup.ProfileScreen;
import vip.game.biggroup.ResponseHandler;

/** Reads the server's answers about walls, news, mail and group posts into their screens (see vip.game.biggroup.ResponseHandler). */
public class WallAnswers {
    /** Reads the answer with this id; false when the id is not one of these answers. */
    public static boolean handle(int id, DataInputStream in) throws IOException {
        switch (id) {
        case 61: { // int owner, UTF owner name, short pageCount, short pageIndex, byte view permission, byte post permission, posts
            int owner = in.readInt();
            String name = in.readUTF();
            short pages = in.readShort(), page = in.readShort();
            byte view = in.readByte(), post = in.readByte();
            ProfileScreen screen = ProfileScreen.getInstance();
            // posts(in) runs only after the header fields above have been read, because the rows
            // follow them on the stream.
            screen.setWall(owner, name, posts(in), pages, page, view, post);
            ResponseHandler.show(screen);
            return true;
        }
        case 118: { // int group, UTF group name, short pageCount, short pageIndex, posts
            int group = in.readInt();
            String name = in.readUTF();
            short pages = in.readShort(), page = in.readShort();
            GroupPostScreen.getInstance().setPostList(group, name, posts(in), pages, page);
            ResponseHandler.show(GroupPostScreen.getInstance());
            return true;
        }
        case 115: { // short pageCount, short pageIndex, short n, n x {int id, int author, UTF author name, UTF subject, int photo, UTF text, byte read}
            short pages = in.readShort(), page = in.readShort();
            Vector mails = new Vector();
            // Counts down from the sent count, so a count of 0 or less reads no mails.
            for (int i = in.readShort(); i > 0; i--)
                mails.add(new MessageItem(in.readInt(), in.readInt(), in.readUTF(), in.readUTF(), in.readInt(), in.readUTF(), in.readByte()));
            MailScreen.getInstance().setMailList(mails, pages, page);
            ResponseHandler.show(MailScreen.getInstance());
            return true;
        }
        case 132:
            news(in);
            return true;
        case 122: { // short 6, byte action (26: pick a photo for the item; else the input type of a text to write), UTF prompt
            // Marks the stream so that, when the leading short is not 6, reset rewinds it and
            // those bytes stay unread for another handler.
            in.mark(2);
            if (in.readShort() != 6) {
                in.reset();
                return false;
            }
            byte action = in.readByte();
            String prompt = in.readUTF();
            GameController.hideLoading();
            // Action 26 opens the photo menu and ignores the prompt; any other action goes to the
            // text input as its type, with the prompt.
            if (action == 26)
                NewsListPage.getInstance().showCameraOptionMenu();
            else
                NewsListPage.getInstance().showMessageInput(0, prompt, action, 255, true);
            return true;
        }
        }
        return false;
    }

    /** short n, n x {int id, int wall or group, int author, UTF author name, UTF text, int photo, short likes, short comments, int avatar, UTF date}. */
    private static Vector posts(DataInputStream in) throws IOException {
        Vector posts = new Vector();
        int n = in.readShort();
        // Each post also gets its list index i and a byte 0 as its last two arguments.
        for (int i = 0; i < n; i++)
            posts.add(new BlogItem(in.readInt(), in.readInt(), in.readInt(), in.readUTF(), in.readUTF(), in.readInt(),
                    in.readShort(), in.readShort(), in.readInt(), in.readUTF(), i, (byte) 0));
        return posts;
    }

    /**
     * int list, UTF title, UTF options, byte chooseType, int reservedId, int categoryId, byte subType, byte typeCode,
     * short pageCount, short pageIndex, short n, n x {int id, byte newsType, int photo, UTF text, UTF desc, int linkId, byte layoutType}.
     * A list deeper than the one shown saves that one in pendingQueue (back restores it);
     * a first list makes the asking screen the page's parent.
     */
    private static void news(DataInputStream in) throws IOException {
        int list = in.readInt();
        String title = in.readUTF(), options = in.readUTF();
        byte choose = in.readByte();
        int reserved = in.readInt(), category = in.readInt();
        byte subType = in.readByte(), typeCode = in.readByte();
        short pages = in.readShort(), page = in.readShort();
        Vector items = new Vector();
        for (int i = in.readShort(); i > 0; i--)
            items.add(new NewsItemView(in.readInt(), in.readByte(), in.readInt(), in.readUTF(), in.readUTF(), in.readInt(), in.readByte()));
        NewsListPage p = NewsListPage.getInstance();
        // There are three cases. If another screen is showing and nothing is loading, the page
        // takes that screen as its parent and drops its saved lists. If the page itself shows a
        // different list id, its current list is pushed. If it shows the same id, for example
        // another page of that list, nothing is pushed and the list is replaced in place.
        if (GameController.currentScreen != p) {
            if (!AppState.loading) {
                p.setParentScreen(GameController.currentScreen);
                p.pendingQueue.removeAllElements();
            }
        } else if (list != p.mainType) {
            // The saved state takes titlePrefix as its category and sets chooseType and reservedId
            // to 0, whatever the shown list had.
            p.pendingQueue.addElement(new NewsListState(p.mainType, p.getListOfNewsItem(), p.pageCount, p.pageIndex, (byte) 0,
                    p.optionsText, p.titlePrefix, 0, p.categoryId, p.subType, p.typeCode));
        }
        p.setNewsList(list, items, pages, page, choose, options, title, reserved, category, subType, typeCode);
        ResponseHandler.show(p);
    }
}
