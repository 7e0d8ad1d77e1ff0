/*
 * Checks startup against a local GameServer: signing in as the user Program sets, the blog home's
 * three badges against counts taken from the server's tables, photos over HTTP, over the socket
 * and after an HTTP failure, and the notice for a refused connection. Each test builds its own
 * Program, which tearDown stops, so a test must assign program before anything can fail.
 */
package vip.game.biggroup;

import app.feed.CommentItem;
import app.feed.HomeMenuScreen;
import n.a.h.h_2;
import n.a.h.j_2;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.GameServer;
import testutil.Program;
import testutil.TestClient;
import ui.PageButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: sign-in, the blog home's badges, photos and a refused connection. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Program program;

    @After
    public void tearDown() throws Exception {
        program.stop();
    }

    /** The badge count on the home button of slot (1 notifications, 2 messages, 3 requests), or null. */
    static Integer badge(int slot) {
        // The badge is the user data of the child tagged alertTag under the slot's button, cast to
        // Integer.
        PageButton button = (PageButton) HomeMenuScreen.getInstance().getChildByTag(HomeMenuScreen.alertTagBase + slot);
        h_2 badge = button.getChildByTag(HomeMenuScreen.alertTag);
        return badge == null ? null : (Integer) badge.getUserData();
    }

    /**
     * Callers wait for the home screen themselves.
     */
    static void enterBlogHome() {
        for (PageButton b : TestClient.find(MainMenuScreen.getInstance(), PageButton.class))
            if ("Blog".equals(b.getTitle()))
                b.click();
    }

    @Test
    public void startsAndSignsInAsTheConfiguredUser() throws Exception {
        program = new Program().signIn();
        assertEquals("ann", GameController.currentUser.name);
        assertEquals(7, GameController.currentUser.id);
    }

    @Test
    public void blogHomeAsksForTheCountsOnceAndPushesRaiseTheBadges() throws Exception {
        program = new Program().signIn();
        enterBlogHome();
        // Badge 2 appearing shows that the counts answer has been applied.
        Program.waitFor(() -> GameController.currentScreen == HomeMenuScreen.getInstance() && badge(2) != null);
        // Expected counts are taken from the server's own tables, not fixed in the test.
        int notifications = program.server.count("notification", 2, "7", 8, "0");
        int messages = program.server.count("message", 3, "7", 6, "0");
        int requests = program.server.count("request", 3, "7", -1, null);
        assertEquals(Integer.valueOf(notifications), badge(1));
        assertEquals(Integer.valueOf(messages), badge(2));
        assertEquals(Integer.valueOf(requests), badge(3));

        // Leaving and entering again must not ask again: the last line checks that BLOG_MAINMENU
        // arrived once.
        HomeMenuScreen.getInstance().backToPreviousScreen();
        enterBlogHome();
        // A pushed message or request raises its badge by one without a new request.
        program.server.newMessage(8, 7, "Hi", "again");
        Program.waitFor(() -> badge(2) == messages + 1);
        program.server.newRequest(10, 7, "Kết bạn");
        Program.waitFor(() -> badge(3) == requests + 1);
        assertEquals(Integer.valueOf(notifications), badge(1));
        assertEquals(Integer.valueOf(1), program.server.received.get(GameServer.BLOG_MAINMENU));
    }

    /** Shows a row with photo 1234 and waits for the photo to appear on it. */
    private static void photoReachesARow() throws Exception {
        // The row is re-checked with onAppear on every poll; the photo counts as shown once a j_2
        // under the row is 40 wide.
        CommentItem row = new CommentItem(0, 1234);
        GameController.currentScreen.addChild(row);
        Program.waitFor(() -> {
            row.onAppear();
            return !TestClient.find(row, j_2.class).stream().filter(s -> s.getContentSize().a == 40).findAny().isEmpty();
        });
    }

    @Test
    public void aPhotoComesOverHttpWhenTheServiceIsSet() throws Exception {
        program = new Program().signIn();
        photoReachesARow();
        // With the photo URL set, no GET_PHOTO frame reaches the server.
        assertNull(program.server.received.get(GameServer.GET_PHOTO));
    }

    @Test
    public void aPhotoComesOverTheSocketWithoutTheService() throws Exception {
        program = new Program();
        // Overrides the value the constructor set, before signIn builds the activity.
        System.setProperty("photo.url", "");
        program.signIn();
        photoReachesARow();
        assertEquals(Integer.valueOf(1), program.server.received.get(GameServer.GET_PHOTO));
        // No request is left pending once the socket answer came.
        assertEquals(0, GameController.pendingRequests.length);
    }

    @Test
    public void aFailedHttpFetchFallsBackToTheSocket() throws Exception {
        program = new Program();
        // A URL the test expects to fail, so the error count rises by one and the photo still
        // comes through GET_PHOTO.
        System.setProperty("photo.url", "http://localhost:1/photo");
        program.signIn();
        int errors = GameController.photoErrorCount;
        photoReachesARow();
        assertEquals(Integer.valueOf(1), program.server.received.get(GameServer.GET_PHOTO));
        assertEquals(errors + 1, GameController.photoErrorCount);
    }

    @Test
    public void aRefusedConnectionGivesANotice() throws Exception {
        program = new Program();
        // With the server stopped before start, the connection is refused and waitFor lets the
        // notice appear.
        program.server.stop();
        program.start();
        Program.waitFor(() -> TestClient.dialogText() != null);
        assertTrue(TestClient.dialogText().startsWith("Không kết nối được"));
    }
}
