/*
 * Decodes friend lists, contact pages and user profiles from the server stream, then hands each to
 * its singleton screen and shows it. Fields are read strictly in wire order. Returns false for ids
 * it does not handle, so the caller can try other readers.
 */
package app.feed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import net.proto.game.model.player.PlayerInfo;
import vip.game.biggroup.GameController;
import vip.game.biggroup.ResponseHandler;

/** Reads the server's answers about friends, contacts and user profiles into their screens (see vip.game.biggroup.ResponseHandler). */
public class FriendAnswers {
    /** Reads the answer with this id; false when the id is not one of these answers. */
    public static boolean handle(int id, DataInputStream in) throws IOException {
        switch (id) {
        case 71: {
            // int ownerId, UTF ownerName, short pageCount, short pageIndex, short n,
            // n x (int id, UTF name, int photoId (-1 none), byte relationship (1 friend of the user), byte state, byte level)
            int ownerId = in.readInt();
            String ownerName = in.readUTF();
            // Both are shorts on the wire, widened to int here.
            int pageCount = in.readShort(), pageIndex = in.readShort();
            Vector rows = new Vector();
            // The row count is read once, after the page fields.
            for (int i = in.readShort(); i > 0; i--)
                rows.add(new FriendItem(in.readInt(), in.readUTF(), in.readInt(), in.readByte(), in.readByte(), in.readByte()));
            FriendListScreen screen = FriendListScreen.getInstance();
            screen.setFriendList(ownerId, ownerName, rows, pageCount, pageIndex);
            ResponseHandler.show(screen);
            return true;
        }
        case 27: {
            // short page (the contact offset served), short n, n x (int id, UTF name, int avatarId (-1 none), byte rank,
            // byte status, int score, int win, int lose, int draw, byte type)
            int page = in.readShort();
            PlayerInfo[] players = new PlayerInfo[in.readShort()];
            for (int i = 0; i < players.length; i++) {
                // The record is filled field by field, in the same order as the wire layout.
                PlayerInfo p = players[i] = new PlayerInfo();
                p.id = in.readInt();
                p.name = in.readUTF();
                p.avatarId = in.readInt();
                p.rank = in.readByte();
                p.status = in.readByte();
                p.score = in.readInt();
                p.win = in.readInt();
                p.lose = in.readInt();
                p.draw = in.readInt();
                p.type = in.readByte();
            }
            ContactListScreen screen = ContactListScreen.getInstance();
            // The offset is set before the list, so the list is placed at the served offset.
            screen.setContactOffset(page);
            screen.setPlayerList(players, false);
            ResponseHandler.show(screen);
            return true;
        }
        case 69: {
            // int userId, UTF name, int avatarId (-1 none: shown as GameController.defaultPhotoId), UTF classLink,
            // byte flags, UTF accountLevel
            int userId = in.readInt();
            String name = in.readUTF();
            // A photo of -1 is replaced by the default photo id before it reaches the screen.
            int photo = in.readInt();
            UserProfileScreen screen = UserProfileScreen.getInstance();
            // The last three arguments are read inline, left to right: classLink, flags, then
            // accountLevel.
            screen.setUserProfile(userId, name, photo == -1 ? GameController.defaultPhotoId : photo, in.readUTF(),
                    in.readByte(), in.readUTF());
            ResponseHandler.show(screen);
            return true;
        }
        }
        // Unknown ids leave the stream unread.
        return false;
    }
}
