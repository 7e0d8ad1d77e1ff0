/*
 * Decodes each frame the server sends, choosing by its id: a few ids are read here, and all others
 * are offered in turn to the message, friend, album, wall and board answer classes, each of which
 * reports whether it took the id. Every case reads one DataInputStream over the payload in the
 * order the server wrote the fields, so a short or malformed payload ends in an IOException and a
 * generic notice. The photo answer also removes its entries from the shared pending-request list.
 */
package vip.game.biggroup;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import app.board.BoardAnswers;
import app.feed.AlbumAnswers;
import app.feed.AppState;
import app.feed.CacheItem;
import app.feed.HomeMenuScreen;
import app.feed.FriendAnswers;
import app.feed.MessageAnswers;
import app.feed.PhotoCache;
import app.feed.WallAnswers;
import net.proto.game.model.player.PlayerInfo;

/**
 * Takes each frame the server sends (on the main thread) and, by its id, reads it into the
 * screen it answers.
 */
public class ResponseHandler {

    public static void handle(int id, byte[] payload) {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        try {
            switch (id) {
            case Connection.LOGIN:
                PlayerInfo user = new PlayerInfo();
                // The fields are read in the order id, name, avatar id, flags; this order must
                // match the server.
                user.id = in.readInt();
                user.name = in.readUTF();
                user.avatarId = in.readInt();
                user.flags = in.readInt();
                GameController.currentUser = user;
                GameController.loginType = 1; // signed in with an account
                // The 1 is the forward direction, as in show.
                GameController.setScreen(MainMenuScreen.getInstance(), 1);
                break;
            case Connection.NOTICE:
                GameController.showCNotifyMessage(-1, in.readUTF(), GameController.currentScreen);
                break;
            case Connection.BLOG_MAINMENU:
                // Three shorts, in the order messages, requests, notifications.
                short messages = in.readShort(), requests = in.readShort(), notifications = in.readShort();
                HomeMenuScreen.getInstance().setMainmenuParams(messages, requests, notifications);
                GameController.hideLoading();
                break;
            case Connection.PUSH_MESSAGE:
                HomeMenuScreen.getInstance().setMessageAlert();
                break;
            case Connection.PUSH_NOTIFICATION:
                HomeMenuScreen.getInstance().setNotificationAlert();
                break;
            case Connection.PUSH_REQUEST:
                HomeMenuScreen.getInstance().setRequestAlert();
                break;
            case Connection.GET_PHOTO:
                // Java evaluates the arguments left to right, so the item id and the type are read
                // from the start of the payload while the whole payload goes on to the cache.
                photoArrived(payload, in.readInt(), in.readByte());
                break;
            default:
                // The chain stops at the first handler that takes the id; if none does, the
                // loading indicator is hidden so an unknown frame does not leave it up.
                if (!MessageAnswers.handle(id, in) && !FriendAnswers.handle(id, in) && !AlbumAnswers.handle(id, in)
                        && !WallAnswers.handle(id, in) && !BoardAnswers.handle(id, in))
                    GameController.hideLoading();
            }
        } catch (IOException e) {
            // Shown with no target screen.
            GameController.showCNotifyMessage(-1, "Dữ liệu không hợp lệ", null);
        }
    }

    /** The connection broke: the user is told. */
    public static void connectionLost() {
        GameController.showCNotifyMessage(-1, "Mất kết nối tới máy chủ", null);
    }

    /** Shows the screen an answer filled: backwards when it was reloaded on the way back. */
    public static void show(GameScreen screen) {
        // The loading flag is used once: it picks the backward direction, then it is reset for the
        // next answer.
        GameController.setScreen(screen, AppState.loading ? 2 : 1);
        AppState.loading = false;
    }

    /** A photo answer fills its cache entry; the request is no longer pending. */
    private static void photoArrived(byte[] payload, int itemId, byte type) {
        // Room is released for the payload's size before the cache entry is updated with it.
        PhotoCache.getInstance().releaseCache(payload.length);
        PhotoCache.getInstance().updateCacheItem(payload);
        // Rebuilt under the GameController class lock, so it never interleaves with other code
        // that locks the same class.
        synchronized (GameController.class) {
            CacheItem[] old = GameController.pendingRequests;
            int n = 0;
            // Every entry matching both the item id and the type is dropped, duplicates included:
            // three entries with one match leave an array of two, and no match leaves a
            // same-length copy.
            CacheItem[] now = new CacheItem[old.length];
            for (CacheItem c : old)
                if (c.itemId != itemId || c.type != type)
                    now[n++] = c;
            GameController.pendingRequests = java.util.Arrays.copyOf(now, n);
        }
    }
}
