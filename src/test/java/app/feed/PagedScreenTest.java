/*
 * Drives FriendRequestScreen and NotificationScreen directly through setRequestList and
 * setNotificationList, passing counts, a page total and a zero-based current page. The test then
 * reads the page strip, the title and the frames captured by a TestClient. Both singletons are
 * cleared before each test, so every test starts from a new instance.
 */
package app.feed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import n.a.h.d_2;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testutil.TestClient;
import ui.PageButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules every paged blog screen holds: the page strip, the title and the page-number input. */
@RunWith(RobolectricTestRunner.class)
public class PagedScreenTest {
    private TestClient client;
    private FriendRequestScreen screen;

    @Before
    public void setUp() {
        client = new TestClient(7);
        FriendRequestScreen.clearInstance();
        NotificationScreen.clearInstance();
        screen = FriendRequestScreen.getInstance();
    }

    private List<PageButton> strip() {
        // Sorted by getPosition().a so the titles read in strip order.
        List<PageButton> buttons = TestClient.find(screen, PageButton.class);
        buttons.sort(Comparator.comparingDouble(b -> b.getPosition().a));
        return buttons;
    }

    private String stripTitles() {
        List<String> titles = new ArrayList<>();
        for (PageButton b : strip())
            titles.add(b.getTitle());
        return String.join(" ", titles);
    }

    private static boolean showsLabel(n.a.h.h_2 screen, String text) {
        for (d_2 label : TestClient.find(screen, d_2.class))
            if (text.equals(label.getString()))
                return true;
        return false;
    }

    @Test
    public void pageStripShowsFirstNeighboursLastAndAsk() {
        // Five pages: on page 0 the strip shows 1, its neighbour 2, the last page and "?". On page
        // 2 neighbours 2 and 4 close every gap, so 1 to 5 appear. On page 4 it shows 1, neighbour
        // 4 and 5.
        screen.setRequestList(40, new Vector(), 5, 0);
        assertEquals("1 2 5 ?", stripTitles());
        screen.setRequestList(40, new Vector(), 5, 2);
        assertEquals("1 2 3 4 5 ?", stripTitles());
        screen.setRequestList(40, new Vector(), 5, 4);
        assertEquals("1 4 5 ?", stripTitles());
    }

    @Test
    public void titleFormsForNoneOneAndSeveralPages() {
        // No pages gives the count in parentheses, one page the bare title, and several show the
        // zero-based page plus one over the total, so 2 gives 3/5.
        screen.setRequestList(0, new Vector(), 0, 0);
        assertTrue(showsLabel(screen, "Yêu cầu kết bạn (0)"));
        screen.setRequestList(3, new Vector(), 1, 0);
        assertTrue(showsLabel(screen, "Yêu cầu kết bạn"));
        screen.setRequestList(40, new Vector(), 5, 2);
        assertTrue(showsLabel(screen, "Yêu cầu kết bạn 3/5"));

        NotificationScreen notifications = NotificationScreen.getInstance();
        // The notification title puts its short count before the position, and page 1 shows as
        // 2/5.
        notifications.setNotificationList(new Vector(), (short) 2, 5, 1);
        assertTrue(showsLabel(notifications, "Thông báo mới (2) 2/5"));
    }

    @Test
    public void pageNumberInputAcceptsOnlyAPageInRange() throws Exception {
        screen.setRequestList(40, new Vector(), 5, 0);
        // This first frames() call drains what was already sent, so the next call sees only the
        // input's frame.
        client.frames();
        List<PageButton> buttons = strip();
        buttons.get(buttons.size() - 1).click();
        // Typing 4 sends one request 73 carrying 7 and the zero-based page 3.
        TestClient.answerInput("4");
        List<TestClient.Frame> sent = client.frames();
        assertEquals(1, sent.size());
        assertEquals(73, sent.get(0).id);
        assertEquals(7, sent.get(0).in.readInt());
        assertEquals(3, sent.get(0).in.readInt());

        // Out-of-range 6 and 0 and non-numeric text each give the error notice and send nothing.
        for (String wrong : new String[] { "6", "0", "abc" }) {
            strip().get(strip().size() - 1).click();
            TestClient.answerInput(wrong);
            assertEquals("Số trang bạn nhập không đúng", TestClient.dialogText());
            assertTrue(client.frames().isEmpty());
        }
    }
}
