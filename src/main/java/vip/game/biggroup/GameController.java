/*
 * Holds the client's shared static state and the calls that move between screens. init stores the
 * activity, loads settings, starts the photo loader and connects on a background thread; from then
 * on the connection's reader feeds ResponseHandler on the main thread. Screens call c_request to
 * send a request, mark the awaited id and optionally show loading. setScreen swaps the child of
 * rootLayer, hides loading and activates the new screen. showCNotifyMessage routes OK on an id
 * other than -1 to runConfirmedAction, which dispatches by id.
 */
package vip.game.biggroup;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.Vector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import app.feed.AlbumScreen;
import app.feed.BlogAlbumPage;
import app.feed.BlogCommentScreen;
import app.feed.CacheItem;
import app.feed.FriendListScreen;
import app.feed.NotificationScreen;
import app.feed.PhotoLoader;
import app.feed.PrivateMessageScreen;
import n.a.f.a_2;
import n.a.f.b_2;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.m.c_2;
import net.proto.game.model.player.PlayerInfo;
import ui.OptionMenu;
import ui.SearchPopup;

/**
 * The client's global state (all static): the root layer that screens and popups are added to,
 * the current screen and the back stack, the connection, the signed-in user, the scale factors,
 * and the helpers that send requests, change screens and show notices.
 */
public class GameController {

    /** The request being waited for. */
    public static class ScreenState {
        /**
         * Overwritten by every c_request, so it only ever holds the latest request id.
         */
        public int currentId;
    }

    /** z order of popups (menus, search popups) and of the loading node on rootLayer. */
    public static final int POPUP_Z = 100, LOADING_Z = 1000;

    public static Activity activity;
    public static h_2 rootLayer = h_2.node();
    public static GameScreen currentScreen;
    /**
     * Holds GameScreen entries, pushed by setParentScreen and popped by backToPreviousScreen;
     * backParams is kept at matching indices.
     */
    public static Vector backStack = new Vector();
    /** The getParentParams() of each backStack entry when it was pushed, at the same index. */
    public static Vector backParams = new Vector();
    public static InputBox inputBox = new InputBox();
    /**
     * Assigned from the connect thread, so it is null until the socket opens, and c_request skips
     * sending while it is null.
     */
    public static Connection connection;
    public static PlayerInfo currentUser;
    public static ScreenState screenState = new ScreenState();
    /** Photo requests sent over the connection and not answered yet. */
    public static CacheItem[] pendingRequests = new CacheItem[0];

    // scale factors: 1 at the 480x320 design resolution
    public static float scaleFactor = 1, scale = 1, contentScale = 1, inverseScaleFactor = 1, unit = 1,
            uiScale = 1, verticalSign = 1, pixelScale = 1, photoScale = 1, zoomLevel = 1;
    public static int density = 1, sizeScale = 1;

    public static String photoServiceUrl = "";
    public static int connectionState;
    public static int photoErrorCount;
    public static int defaultPhotoId;
    public static int currentGameId;
    public static int loginType;

    /** Text of the last notice (also kept when no activity is there to show it). */
    public static String lastNotice;

    private static LoadingLayer loadingNode;

    static {
        // Runs at class load, so rootLayer takes whatever size getWidth and getHeight report when
        // this class is first used.
        rootLayer.setContentSize(getWidth(), getHeight());
    }

    /** settings.properties (server.host, server.port, photo.url, user.name); a system property of the same name overrides. */
    public static Properties settings;

    private static Thread photoLoader;

    /**
     * Starts the client on activity: reads the settings, starts the photo loader, then connects
     * and signs in on a background thread. The server's answers arrive through ResponseHandler;
     * a refused connection shows a notice.
     */
    public static void init(Activity a) {
        activity = a;
        settings = new Properties();
        try {
            // A missing resource makes in null and load throws, so the empty catch leaves settings
            // empty. parseInt of the then-null port later throws in the connect thread, whose
            // catch shows the connection notice.
            InputStream in = GameController.class.getClassLoader().getResourceAsStream("settings.properties");
            settings.load(new InputStreamReader(in, "UTF-8"));
            in.close();
        } catch (Exception e) {
        }
        // Only keys already in the file can be overridden: a system property server.host replaces
        // the file's value, but a name the file lacks is ignored.
        for (String name : settings.stringPropertyNames())
            settings.setProperty(name, System.getProperty(name, settings.getProperty(name)));
        photoServiceUrl = settings.getProperty("photo.url", "");
        // A loader is started only when none is alive, so calling init again reuses the running
        // thread.
        if (photoLoader == null || !photoLoader.isAlive()) {
            photoLoader = new Thread(new PhotoLoader(), "photo-loader");
            photoLoader.setDaemon(true);
            photoLoader.start();
        }
        // Bound to the main looper, so the connect and reader threads can post work that runs on
        // the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("connect") {
            public void run() {
                try {
                    Connection c = Connection.open(settings.getProperty("server.host"),
                            Integer.parseInt(settings.getProperty("server.port")));
                    // Stored before the reader starts, so answers handled on the main thread
                    // already find the connection set.
                    connection = c;
                    c.startReader(main);
                    c.sendLogin(settings.getProperty("user.name"));
                } catch (Exception e) {
                    // Every failure here, whether a bad port number or a refused socket, ends in
                    // the same notice, posted to the main thread because dialogs must be shown
                    // there.
                    main.post(new Runnable() {
                        public void run() {
                            showCNotifyMessage(-1, "Không kết nối được tới máy chủ", null);
                        }
                    });
                }
            }
        }.start();
    }

    public static int getWidth() {
        return (int) a_2.sharedDirector().winSize().a;
    }

    public static int getHeight() {
        return (int) a_2.sharedDirector().winSize().b;
    }

    /**
     * Sends request id with params (see Connection.sendRequest) and records it as the request
     * being waited for; showLoading puts the loading node on rootLayer until the answer changes
     * the screen (setScreen) or a handler calls hideLoading.
     */
    public static void c_request(GameScreen caller, int id, boolean showLoading, Object[] params) {
        screenState.currentId = id;
        if (showLoading)
            showLoading();
        // Without a connection the loading node still appears, and it stays until setScreen or a
        // notice removes it.
        if (connection != null)
            connection.sendRequest(id, params);
    }

    public static void setScreen(GameScreen screen, int mode) {
        setScreen(screen, mode, false);
    }

    /**
     * Shows screen under rootLayer in place of the current screen (mode 1 forward, 2 back; nothing is
     * animated), closes the menus left open on the old screen, hides the loading node and calls
     * screen.onActivate(). Popups open on rootLayer are closed too unless keepStack.
     */
    public static void setScreen(GameScreen screen, int mode, boolean keepStack) {
        if (screen == null)
            return;
        // Only OptionMenu and SearchPopup children are closed; the screen and the loading node are
        // handled by the steps below.
        if (!keepStack)
            for (h_2 c : rootLayer.getChildren()) {
                if (c instanceof OptionMenu)
                    ((OptionMenu) c).close();
                else if (c instanceof SearchPopup)
                    ((SearchPopup) c).dismiss();
            }
        GameScreen old = currentScreen;
        // Showing the screen that is already current skips removal, so it is only reactivated.
        if (old != null && old != screen) {
            for (h_2 c : old.getChildren())
                if (c instanceof OptionMenu)
                    ((OptionMenu) c).close();
            old.removeFromParentAndCleanup(false);
        }
        // A screen already under rootLayer is not added again; one attached elsewhere is detached
        // first, then added at z 0, below POPUP_Z and LOADING_Z.
        if (screen.getParent() != rootLayer) {
            screen.removeFromParentAndCleanup(false);
            rootLayer.addChild(screen, 0);
        }
        currentScreen = screen;
        // Loading is hidden before onActivate, so a screen that sends a c_request with loading
        // from onActivate keeps its loading node.
        hideLoading();
        screen.onActivate();
    }

    /** Puts the loading node (a label that takes every touch) on rootLayer. */
    public static void showLoading() {
        // Created once and reused; a second call while it is attached adds nothing.
        if (loadingNode == null)
            loadingNode = new LoadingLayer();
        if (loadingNode.getParent() == null)
            rootLayer.addChild(loadingNode, LOADING_Z);
    }

    public static void hideLoading() {
        if (loadingNode != null)
            loadingNode.removeFromParentAndCleanup(false);
    }

    public static boolean isLoadingShown() {
        return loadingNode != null && loadingNode.getParent() != null;
    }

    /**
     * Shows text in a dialog on activity (a notice also ends the loading node). Id -1 has OK only;
     * any other id has OK and Cancel, and OK runs runConfirmedAction(id, owner).
     */
    public static void showCNotifyMessage(final int id, String text, final GameScreen owner) {
        // lastNotice is set and loading hidden before the activity check, so both happen even when
        // no dialog can be shown.
        hideLoading();
        lastNotice = text;
        if (activity == null)
            return;
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setMessage(text).setCancelable(true);
        // For example, id 3 gives OK and Cancel, and OK sends the turn-back request, empties
        // backStack and shows the main menu.
        if (id == -1) {
            b.setPositiveButton("OK", null);
        } else {
            b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    runConfirmedAction(id, owner);
                }
            });
            b.setNegativeButton("Cancel", null);
        }
        b.show();
    }

    /** What OK does in the notice with this id; owner is the screen that asked (or null). */
    public static void runConfirmedAction(int id, GameScreen owner) {
        switch (id) {
        case 3: // leave the blog
            connection.sendTurnBackMainMenu();
            // Emptied before the switch, so backToPreviousScreen from the main menu finds nothing
            // and stays there.
            backStack.removeAllElements();
            setScreen(MainMenuScreen.getInstance(), 2);
            break;
        // Each delete case uses the screen that opened the notice and falls back to that class's
        // getInstance when owner is null or of another type.
        case 22:
            (owner instanceof ProfileScreen ? (ProfileScreen) owner : ProfileScreen.getInstance()).deletePost();
            break;
        case 23:
            (owner instanceof BlogCommentScreen ? (BlogCommentScreen) owner : BlogCommentScreen.getInstance()).deleteComment();
            break;
        case 24:
            (owner instanceof BlogAlbumPage ? (BlogAlbumPage) owner : BlogAlbumPage.getInstance()).deleteAlbum();
            break;
        case 25:
            (owner instanceof AlbumScreen ? (AlbumScreen) owner : AlbumScreen.getInstance()).deletePhoto();
            break;
        case 26:
            (owner instanceof PrivateMessageScreen ? (PrivateMessageScreen) owner : PrivateMessageScreen.getInstance()).deleteMessage();
            break;
        case 27:
            (owner instanceof FriendListScreen ? (FriendListScreen) owner : FriendListScreen.getInstance()).deleteFriend();
            break;
        case 39:
            (owner instanceof NotificationScreen ? (NotificationScreen) owner : NotificationScreen.getInstance()).deleteNotification();
            break;
        case 63:
            (owner instanceof BlogAlbumPage ? (BlogAlbumPage) owner : BlogAlbumPage.getInstance()).setTopAlbum();
            break;
        }
    }

    /** The loading node: a full-window layer with a label that swallows every touch. */
    private static class LoadingLayer extends b_2 {
        LoadingLayer() {
            d_2 label = d_2.makeLabel("Đang tải...", "Arial-BoldMT", 16);
            label.setPosition(c_2.ccp(getContentSize().a / 2, getContentSize().b / 2));
            addChild(label);
            setIsTouchEnabled(true);
        }

        @Override
        public boolean ccTouchesBegan(MotionEvent e) {
            // These handlers all return true and isSwallowingTouches is true, so the screen
            // underneath gets no touches while loading is shown.
            return true;
        }

        @Override
        public boolean ccTouchesMoved(MotionEvent e) {
            return true;
        }

        @Override
        public boolean ccTouchesEnded(MotionEvent e) {
            return true;
        }

        @Override
        public boolean isSwallowingTouches() {
            return true;
        }
    }
}
