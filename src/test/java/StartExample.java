/*
 * Signs in, clicks the main menu's Blog button, waits until the blog home is showing with a
 * nonzero badge, and prints the home title and the three badge counts.
 */
import app.feed.HomeMenuScreen;
import n.a.h.d_2;
import n.a.h.h_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testutil.Program;
import testutil.TestClient;
import ui.PageButton;
import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;
import vip.game.biggroup.MainMenuScreen;

/**
 * The start example: does the host's part (the stand-in server on a free port, the settings
 * pointed at it, GameActivity), enters the blog home from the main menu and prints what it shows.
 * Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void enterTheBlogHome() throws Exception {
        // Signs in and leaves the main menu showing.
        Program program = new Program().signIn();
        System.out.println("Signed in as " + GameController.currentUser.name + "; screen: " + title(MainMenuScreen.getInstance()));
        // Clicks every button on the main menu titled "Blog".
        for (PageButton b : TestClient.find(MainMenuScreen.getInstance(), PageButton.class))
            if ("Blog".equals(b.getTitle()))
                b.click();
        HomeMenuScreen home = HomeMenuScreen.getInstance();
        // The counts arrive in a later answer, so the wait lasts until the home is showing and at
        // least one badge counts more than zero.
        Program.waitFor(() -> GameController.currentScreen == home && (badge(1) + badge(2) + badge(3)) > 0);
        System.out.println("Blog home: " + title(home));
        System.out.println("  notifications: " + badge(1));
        System.out.println("  messages: " + badge(2));
        System.out.println("  friend requests: " + badge(3));
        program.stop();
    }

    /** The count on the badge of a home slot (1 notifications, 2 messages, 3 requests). */
    private static int badge(int slot) {
        HomeMenuScreen home = HomeMenuScreen.getInstance();
        // Each slot node has tag alertTagBase plus the slot number, and its badge child has tag
        // alertTag; a missing badge counts as 0, and the count is stored in the badge's user data.
        h_2 badge = home.getChildByTag(HomeMenuScreen.alertTagBase + slot).getChildByTag(HomeMenuScreen.alertTag);
        return badge == null ? 0 : (Integer) badge.getUserData();
    }

    private static String title(GameScreen screen) {
        // The screen's title label is its child with tag TITLE_TAG.
        return ((d_2) screen.getChildByTag(GameScreen.TITLE_TAG)).getString();
    }
}
