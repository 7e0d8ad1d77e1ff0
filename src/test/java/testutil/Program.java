/*
 * Builds the whole program against a local GameServer. The constructor starts the server and
 * points system properties at it; start ends the director, resets dialogs, the screen singletons
 * and GameController's static state, then builds GameActivity under Robolectric. signIn is start
 * plus a wait for MainMenuScreen, and stop closes the connection and the server. The order is
 * constructor, optional property changes, start or signIn, then stop.
 */
package testutil;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import n.a.f.a_2;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import standin.GameServer;
import vip.game.biggroup.GameActivity;
import vip.game.biggroup.GameController;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The whole program as a host starts it: the stand-in server, the settings, GameActivity. */
public class Program {
    /**
     * Classes whose static clearInstance start calls; one without that method is skipped, but a
     * name that does not load throws ClassNotFoundException.
     */
    private static final String[] SCREENS = { "app.feed.HomeMenuScreen", "app.feed.NotificationScreen",
            "app.feed.PrivateMessageScreen", "app.feed.FriendRequestScreen", "app.feed.FriendListScreen",
            "app.feed.ContactListScreen", "app.feed.UserProfileScreen", "app.feed.BlogAlbumPage",
            "app.feed.AlbumScreen", "app.feed.BlogCommentScreen", "app.feed.NewsListPage",
            "app.feed.ComposeMessageScreen", "app.feed.PhotoCache", "app.feed.PermissionPanel",
            "vip.game.biggroup.MainMenuScreen", "vip.game.biggroup.ProfileScreen", "vip.game.biggroup.PhotoViewer",
            "vip.game.biggroup.SearchPanel", "mail.MailScreen", "groups.GroupPostScreen" };

    public final GameServer server;
    public GameActivity activity;

    /** Starts the stand-in server and points the settings at it (user "ann"). */
    public Program() throws Exception {
        server = new GameServer().start();
        // Set here, before start, so a test can still change one, as StartTest does with photo.url
        // before signIn.
        System.setProperty("server.host", "localhost");
        System.setProperty("server.port", String.valueOf(server.port()));
        System.setProperty("photo.url", server.photoUrl());
        System.setProperty("user.name", "ann");
    }

    /** Starts GameActivity on fresh screens. */
    public Program start() throws Exception {
        // Clearing first keeps a previous test's screens, dialogs and connection from being reused
        // by the new activity.
        a_2.sharedDirector().end();
        ShadowDialog.reset();
        for (String name : SCREENS)
            try {
                Class.forName(name).getMethod("clearInstance").invoke(null);
            } catch (NoSuchMethodException none) {
            }
        if (GameController.connection != null)
            GameController.connection.close();
        GameController.connection = null;
        GameController.currentScreen = null;
        GameController.backStack.removeAllElements();
        GameController.rootLayer.removeAllChildren(true);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        return this;
    }

    /** Signs in and waits for the main menu. */
    public Program signIn() throws Exception {
        start();
        waitFor(() -> GameController.currentScreen instanceof vip.game.biggroup.MainMenuScreen);
        return this;
    }

    /** Lets the main thread run (frames, answers) until the condition holds, 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so it returns at once if it already holds;
        // each round advances the main looper 20 ms and sleeps 5 ms of real time so server threads
        // can answer.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    public void stop() throws Exception {
        // The connection is closed before the server stops.
        if (GameController.connection != null)
            GameController.connection.close();
        server.stop();
    }
}
