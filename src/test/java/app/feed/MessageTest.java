/*
 * Drives the blog's notification, private-message, compose and friend-request screens end to end
 * under Robolectric, against a GameServer whose tables and per-request counters the assertions
 * read. Each test signs in through Program, opens a screen with open, then taps rows, menus and
 * buttons, using reload or Program.waitFor to wait until the server's answer has replaced the list
 * or reached the server. The helpers show, button, title and menu find rows and widgets by
 * predicate or title, while got, field and pages turn server state into expected values. A fresh
 * Program is built before every test and stopped after it.
 */
package app.feed;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import n.a.h.d_2;
import n.a.h.h_2;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.GameServer;
import testutil.Program;
import testutil.TestClient;
import ui.ContextMenu;
import ui.ItemList;
import ui.OptionMenu;
import ui.PageButton;
import ui.SearchPopup;
import ui.TextArea;
import ui.ValuePicker;
import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;
import vip.game.biggroup.MainMenuScreen;
import vip.game.biggroup.PhotoViewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Notifications, private messages, writing a message and friend requests, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private Program program;
    /**
     * Taken from program so tests can seed and inspect the same server the client talks to.
     */
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        program = new Program();
        server = program.server;
    }

    @After
    public void tearDown() throws Exception {
        program.stop();
    }

    /** Signs in, enters the blog home, taps its button of slot and waits for the screen of class c. */
    private <T extends GameScreen> T open(int slot, Class<T> c) throws Exception {
        // Sign-in must come first, because the main menu's Blog button is looked up on
        // MainMenuScreen.getInstance() right after.
        program.signIn();
        // Every button titled Blog is clicked, and then HomeMenuScreen's slot button is reached by
        // the tag alertTagBase + slot. In these tests slot 1 opens notifications, 2 messages and 3
        // friend requests.
        for (PageButton b : TestClient.find(MainMenuScreen.getInstance(), PageButton.class))
            if ("Blog".equals(b.getTitle()))
                b.click();
        ((PageButton) HomeMenuScreen.getInstance().getChildByTag(HomeMenuScreen.alertTagBase + slot)).click();
        // The screen switch happens later, so the wait polls until currentScreen is an instance of
        // c, after which the cast cannot fail.
        Program.waitFor(() -> c.isInstance(GameController.currentScreen));
        return c.cast(GameController.currentScreen);
    }

    /**
     * Number of frames the server received with this request id, or 0 if none yet. Tests compare
     * it before and after an action to prove exactly one request went out.
     */
    private int got(int id) {
        return server.received.getOrDefault(id, 0);
    }

    private static ItemList list(h_2 screen) {
        // Takes the first ItemList found under the screen.
        return TestClient.find(screen, ItemList.class).get(0);
    }

    private static <T> T row(h_2 screen, int i) {
        // Unchecked cast to whatever row type the caller assigns to; a mismatch throws
        // ClassCastException at the assignment.
        return (T) list(screen).getListItem().get(i);
    }

    /** The index of the first row matching p, after showing its page (through the "?" page input). */
    private static int show(h_2 screen, Predicate<Object> p) throws Exception {
        // The page showing now is checked first. Then n = 1, 2, ... are typed into the "?" input,
        // and since typed numbers are 1-based (typing 4 requests page 3 in PagedScreenTest), this
        // walks from the first page onward. The loop has no upper bound, so it ends only with a
        // match or an exception from the reload wait.
        for (int page = 0;; page++) {
            if (page > 0) {
                int n = page;
                reload(screen, () -> {
                    button(screen, "?").click();
                    TestClient.answerInput("" + n);
                });
            }
            Vector rows = list(screen).getListItem();
            for (int i = 0; i < rows.size(); i++)
                if (p.test(rows.get(i)))
                    return i;
        }
    }

    private static Predicate<Object> notification(int type, int node, int object) {
        // Matches a NotificationItem by notification type, node type and object node id; the casts
        // mean it only suits a notification list.
        return o -> ((NotificationItem) o).getNotification_type() == type && ((NotificationItem) o).getNode_type() == node
                && ((NotificationItem) o).getObject_node_id() == object;
    }

    private static Predicate<Object> message(int id) {
        return o -> ((MessageItem) o).getId() == id;
    }

    private static Predicate<Object> request(int id) {
        return o -> ((FriendRequestItem) o).getId() == id;
    }

    private int pages(String kind) {
        // Counts kind's rows with "7" in column 2 for notifications or column 3 otherwise, then
        // rounds up to pages of five. Adding 4 before dividing does the rounding: 12 rows give
        // (12+4)/5 = 3 pages, and 10 give 2.
        return (server.count(kind, kind.equals("notification") ? 2 : 3, "7", -1, null) + 4) / 5;
    }

    /** Runs action and waits until the screen's list is filled again. */
    private static void reload(h_2 screen, Runnable action) throws Exception {
        // The list's Vector is captured by reference and the wait compares identity, so this
        // relies on a refill installing a new Vector; a refill that reused the same Vector would
        // not be seen.
        Vector before = list(screen).getListItem();
        action.run();
        Program.waitFor(() -> list(screen).getListItem() != before);
    }

    private static PageButton button(h_2 node, String title) {
        // Returns the first PageButton with exactly this title, or null; titles such as "2" or "?"
        // pick buttons of the page strip.
        for (PageButton b : TestClient.find(node, PageButton.class))
            if (title.equals(b.getTitle()))
                return b;
        return null;
    }

    private static String title(h_2 screen, String start) {
        // First d_2 under the screen whose getString starts with the given prefix, or null. The
        // rest of the string carries counts and page position, so tests compare the whole string.
        for (d_2 label : TestClient.find(screen, d_2.class))
            if (label.getString().startsWith(start))
                return label.getString();
        return null;
    }

    /** The option menu open on the root layer. */
    private static OptionMenu menu() {
        // Only an open OptionMenu counts, so null means no row menu is showing.
        for (h_2 c : GameController.rootLayer.getChildren())
            if (c instanceof OptionMenu && ((OptionMenu) c).isOpen())
                return (OptionMenu) c;
        return null;
    }

    private static void waitForNotice(String text) throws Exception {
        // Polls because the notice appears only after the server's answer arrives.
        Program.waitFor(() -> text.equals(TestClient.dialogText()));
    }

    private String[] field(String kind, String id) {
        // Row of kind whose column 1 equals id, or null once deleted; tests read status flags from
        // it, column 8 for notifications and 6 for messages.
        return server.find(kind, 1, id);
    }

    @Test
    public void notificationsComeInPagesAndATapOpensThePhotoAndMarksItRead() throws Exception {
        NotificationScreen screen = open(1, NotificationScreen.class);
        // The title's fixed part counts notifications whose column 8 is still "0", the flag that
        // turns to "1" once one is read.
        String head = "Thông báo mới (" + server.count("notification", 2, "7", 8, "0") + ") ";
        List<String[]> rows = server.select("notification", 2, "7");
        assertEquals(head + "1/" + pages("notification"), title(screen, "Thông báo"));
        assertEquals(5, list(screen).getListItem().size());
        // The list is newest first: row 0 of page 1 is the last selected row, and row 0 of page 2
        // is rows.size() - 6, five rows earlier.
        assertEquals(rows.get(rows.size() - 1)[3], ((NotificationItem) row(screen, 0)).contentLabel.getText());

        reload(screen, () -> button(screen, "2").click());
        assertEquals(head + "2/" + pages("notification"), title(screen, "Thông báo"));
        assertEquals(rows.get(rows.size() - 6)[3], ((NotificationItem) row(screen, 0)).contentLabel.getText());
        int i = show(screen, notification(2, 2, 3001));
        NotificationItem photo = row(screen, i);
        // Selecting switches to PhotoViewer and marks the item read at once, but the server's copy
        // of row 801 changes only after the request arrives, hence the wait.
        list(screen).selectItem(i);
        assertEquals(PhotoViewer.getInstance(), GameController.currentScreen);
        assertEquals(3001, PhotoViewer.getInstance().getPhotoNodeId());
        assertEquals(1, photo.getNotification_status());
        Program.waitFor(() -> field("notification", "801")[8].equals("1"));
    }

    @Test
    public void eachNotificationKindOpensItsTargetAndTheInvitationItsMenu() throws Exception {
        NotificationScreen screen = open(1, NotificationScreen.class);
        // feed -> wall 61, profile 69, group post 118, album 77
        Object[][] targets = { { notification(3, 1, 4001), 61 }, { notification(10, 0, 10), 69 },
                { notification(3, 15, 8101), 118 }, { notification(4, 5, 2001), 77 } };
        for (Object[] t : targets) {
            // before is read ahead of the tap, so each wait checks for exactly one more request of
            // that target's id.
            int id = (Integer) t[1], before = got(id), i = show(screen, (Predicate<Object>) t[0]);
            list(screen).selectItem(i);
            Program.waitFor(() -> got(id) == before + 1);
        }
        // Each of the four taps also sent one BLOG_UPDATE_NOTIFICATION, so the total equals
        // targets.length.
        Program.waitFor(() -> got(GameServer.BLOG_UPDATE_NOTIFICATION) == targets.length);
        assertEquals("1", field("notification", "804")[8]);

        // Type 11 opens a menu instead of a target; its first choice answers the invitation, and
        // row 703 is then marked read.
        list(screen).selectItem(show(screen, notification(11, 0, 0)));
        menu().choose(0);
        waitForNotice("Bạn đã nhận lời mời của dung");
        assertEquals("1", field("notification", "703")[8]);
    }

    @Test
    public void editModeAndDeleteOnlyAfterConfirm() throws Exception {
        NotificationScreen screen = open(1, NotificationScreen.class);
        int i = show(screen, notification(3, 1, 4001));
        PageButton edit = button(screen, "Sửa");
        edit.click();
        assertEquals("Xong", edit.getTitle());
        NotificationItem row = row(screen, i);
        assertTrue(row.deleteButton.getVisible());
        // the row's delete button does not swallow the tap: the row is tapped too
        row.deleteButton.click();
        // The row is selected as well, which leaves edit mode and asks for confirmation. Until the
        // confirm, row 805 stays and no update request was sent.
        list(screen).selectItem(i);
        assertEquals("Sửa", edit.getTitle());
        assertFalse(row.deleteButton.getVisible());
        assertEquals("Bạn có đồng ý xóa thông báo?", TestClient.dialogText());
        assertNotNull(field("notification", "805"));
        assertEquals(0, got(GameServer.BLOG_UPDATE_NOTIFICATION));

        // Confirming sends the delete and refills the list, so waiting on reload guarantees the
        // server removed 805 before the checks.
        reload(screen, TestClient::confirm);
        assertNull(field("notification", "805"));
        assertFalse(list(screen).getListItem().stream().anyMatch(notification(3, 1, 4001)));
        assertEquals(1, got(GameServer.BLOG_UPDATE_NOTIFICATION));
    }

    @Test
    public void messagesComeInPagesAndViewingMarksReadAndLowersTheCountOnce() throws Exception {
        PrivateMessageScreen screen = open(2, PrivateMessageScreen.class);
        // unread counts messages whose column 6 is "0", the flag that field later shows as "1" for
        // a viewed message.
        int unread = server.count("message", 3, "7", 6, "0");
        // Opening the message screen sent one BLOG_MAINMENU request; going back home sends the
        // second.
        assertEquals(1, got(GameServer.BLOG_MAINMENU));
        assertEquals("Tin nhắn (" + unread + ") 1/" + pages("message"), title(screen, "Tin nhắn"));
        assertEquals(5, list(screen).getListItem().size());
        reload(screen, () -> button(screen, "2").click());
        assertEquals("Tin nhắn (" + unread + ") 2/" + pages("message"), title(screen, "Tin nhắn"));
        int i = show(screen, message(501));
        MessageItem first = row(screen, i);
        assertEquals("bob", first.getAuthor_name());

        // Viewing the same message twice proves the count drops only once. Request 83 is expected
        // view times, but the title stays at unread - 1 both times.
        for (int view = 1; view <= 2; view++) {
            list(screen).selectItem(i);
            menu().choose(0);
            // Copied into an effectively final local so the lambda can read it.
            int views = view;
            Program.waitFor(() -> got(83) == views && "Chào Ann, tối nay chơi không?".equals(TestClient.dialogText()));
            assertTrue(title(screen, "Tin nhắn").startsWith("Tin nhắn (" + (unread - 1) + ")"));
            assertEquals(1, first.getIsRead());
            assertEquals("1", field("message", "501")[6]);
            TestClient.confirm();
        }
        // back on the home, the counts are asked again and the badge shows one unread less
        h_2 badges = HomeMenuScreen.getInstance().getChildByTag(HomeMenuScreen.alertTagBase + 2);
        // The badge node is fetched before going back; the user data of its alertTag child is the
        // count the home shows.
        screen.backToPreviousScreen();
        Program.waitFor(() -> Integer.valueOf(unread - 1).equals(badges.getChildByTag(HomeMenuScreen.alertTag).getUserData()));
        assertEquals(2, got(GameServer.BLOG_MAINMENU));
    }

    @Test
    public void replyWritesReAndSendsOnlyWithContentThenGoesBack() throws Exception {
        PrivateMessageScreen screen = open(2, PrivateMessageScreen.class);
        // Menu choice 1 opens ComposeMessageScreen with the subject prefixed "Re:" and an empty
        // body.
        list(screen).selectItem(show(screen, message(814)));
        menu().choose(1);
        ComposeMessageScreen compose = ComposeMessageScreen.getInstance();
        assertEquals(compose, GameController.currentScreen);
        List<TextArea> fields = TestClient.find(compose, TextArea.class);
        assertEquals("Re:Hẹn", fields.get(0).getText());

        // Sending with an empty body only shows a notice and stays on compose.
        button(compose, "Gửi").click();
        assertEquals("Nhập nội dung tin nhắn trước khi gửi", TestClient.dialogText());
        assertEquals(compose, GameController.currentScreen);
        fields.get(1).edit();
        TestClient.answerInput("Mai 8 giờ nhé");
        // reload watches the message screen's list, because a successful send returns to that
        // screen and refills it.
        reload(screen, () -> button(compose, "Gửi").click());
        assertEquals(screen, GameController.currentScreen);
        waitForNotice("Đã gửi tin nhắn tới cuong");
        String[] sent = server.rows("message").get(server.rows("message").size() - 1);
        // Columns 2 to 6 of the newest message row must hold 7, 9, the prefixed subject, the typed
        // body and 0.
        assertEquals("7|9|Re:Hẹn|Mai 8 giờ nhé|0", String.join("|", Arrays.copyOfRange(sent, 2, 7)));
        assertEquals(1, got(84));

        // mode 2: no "Re:", request 121
        compose.setNewScreen(8, "bob", "Hỏi", (byte) 2);
        // The parent is the message screen, as it was for the reply.
        compose.setParentScreen(screen);
        GameController.setScreen(compose, 1);
        assertEquals("Hỏi", fields.get(0).getText());
        fields.get(1).edit();
        TestClient.answerInput("Có");
        button(compose, "Gửi").click();
        Program.waitFor(() -> got(121) == 1);
        // Request 84 stays at 1, since mode 2 sends through 121 instead.
        assertEquals(1, got(84));
    }

    @Test
    public void deleteInEditModeAfterConfirmThenDeleteReadThenAll() throws Exception {
        PrivateMessageScreen screen = open(2, PrivateMessageScreen.class);
        int unread = server.count("message", 3, "7", 6, "0"), i = show(screen, message(814));
        PageButton edit = button(screen, "Sửa");
        edit.click();
        // The row's first PageButton is its delete button, visible only in edit mode.
        PageButton remove = TestClient.find((MessageItem) row(screen, i), PageButton.class).get(0);
        assertTrue(remove.getVisible());
        remove.click();
        // The row also receives the tap, which in edit mode asks for confirmation instead of
        // opening the row menu, so menu() is null.
        list(screen).selectItem(i);
        assertNull(menu());
        assertEquals("Sửa", edit.getTitle());
        assertEquals("Bạn có đồng ý xóa tin nhắn?", TestClient.dialogText());
        assertNotNull(field("message", "814"));

        reload(screen, TestClient::confirm);
        assertNull(field("message", "814"));
        assertEquals(1, got(GameServer.BLOG_DELETE_OBJECT));
        // Deleting the unread message 814 lowers the title's unread count by one.
        assertTrue(title(screen, "Tin nhắn").startsWith("Tin nhắn (" + (unread - 1) + ")"));

        // onMenuButtonClicked(null) opens the screen's ContextMenu. Choice 1 removes read
        // messages, so none with column 6 "1" remain, and the first page shows up to five of the
        // unread ones left.
        ContextMenu context = TestClient.find(screen, ContextMenu.class).get(0);
        screen.onMenuButtonClicked(null);
        reload(screen, () -> context.choose(1));
        assertEquals(0, server.count("message", 3, "7", 6, "1"));
        assertEquals(Math.min(5, unread - 1), list(screen).getListItem().size());
        screen.onMenuButtonClicked(null);
        // Choice 2 removes every counted message, giving "(0)" and no page position; row 813 still
        // exists because it lies outside the counted rows.
        reload(screen, () -> context.choose(2));
        assertEquals("Tin nhắn (0)", title(screen, "Tin nhắn"));
        assertEquals(0, server.count("message", 3, "7", -1, null));
        assertNotNull(field("message", "813"));
    }

    @Test
    public void sendPermissionIsSavedOnlyWhenChangedAndTheAuthorsProfileIsAsked() throws Exception {
        PrivateMessageScreen screen = open(2, PrivateMessageScreen.class);
        ContextMenu context = TestClient.find(screen, ContextMenu.class).get(0);
        screen.onMenuButtonClicked(null);
        // Choice 0 opens the send-permission popup, whose picker shows the stored 2. Closing it
        // unchanged shows no loading indicator.
        context.choose(0);
        SearchPopup popup = TestClient.find(GameController.rootLayer, SearchPopup.class).get(0);
        ValuePicker picker = TestClient.find(popup, ValuePicker.class).get(0);
        assertEquals(2, picker.getValue());
        popup.getCloseButton().click();
        assertFalse(GameController.isLoadingShown());

        screen.onMenuButtonClicked(null);
        context.choose(0);
        // Stepping with ">" makes the value 3, and closing then saves it, with one request 101,
        // into column 2 of the pmpermission row "7".
        button(picker, ">").click();
        TestClient.find(GameController.rootLayer, SearchPopup.class).get(0).getCloseButton().click();
        waitForNotice("Đã lưu quyền gửi tin nhắn");
        assertEquals("3", field("pmpermission", "7")[2]);
        assertEquals(1, got(101));

        list(screen).selectItem(0);
        // Menu choice 3 asks for the author's profile (request 69) while the message screen stays
        // on top of the back stack.
        menu().choose(3);
        Program.waitFor(() -> got(69) == 1);
        assertEquals(screen, GameController.backStack.lastElement());
    }

    @Test
    public void acceptAndRejectAreAnsweredWithTheRefreshedList() throws Exception {
        // The friendship between 7 and 10 is removed first so that accepting request 832 can be
        // seen adding it back.
        server.rows("friend").removeIf(f -> f[2].equals("7") && f[3].equals("10"));
        FriendRequestScreen screen = open(3, FriendRequestScreen.class);
        list(screen).selectItem(show(screen, request(832)));
        reload(screen, () -> menu().choose(0));
        assertNull(field("request", "832"));
        assertFalse(list(screen).getListItem().stream().anyMatch(request(832)));
        assertTrue(server.select("friend", 2, "7").stream().anyMatch(f -> f[3].equals("10")));

        // Rejecting 831 must leave the friend table's size unchanged.
        int friends = server.rows("friend").size();
        list(screen).selectItem(show(screen, request(831)));
        reload(screen, () -> menu().choose(1));
        assertNull(field("request", "831"));
        assertFalse(list(screen).getListItem().stream().anyMatch(request(831)));
        assertEquals(friends, server.rows("friend").size());
    }

    @Test
    public void anAnswerStaysOnItsPageWhileThePageHasRows() throws Exception {
        // Five extra requests to "7" make sure there are at least two pages.
        for (int i = 0; i < 5; i++)
            server.add("request", "*", "8", "7", "thêm " + i);
        FriendRequestScreen screen = open(3, FriendRequestScreen.class);
        // last is the row count of the final page: 12 requests give 3 pages and 12 - 5 * 2 = 2
        // rows.
        int pages = pages("request"), last = server.count("request", 3, "7", -1, null) - 5 * (pages - 1);
        assertEquals("Yêu cầu kết bạn 1/" + pages, title(screen, "Yêu cầu"));
        reload(screen, () -> button(screen, "" + pages).click());
        assertEquals(last, list(screen).getListItem().size());
        // Each rejection refills the list, and while rows remain the title stays on the last page.
        for (int left = last; left > 0; left--) {
            list(screen).selectItem(0);
            reload(screen, () -> menu().choose(1));
            if (left > 1)
                assertEquals("Yêu cầu kết bạn " + pages + "/" + pages, title(screen, "Yêu cầu"));
        }
        // the page emptied: the answer is the page before
        assertEquals(pages == 2 ? "Yêu cầu kết bạn" : "Yêu cầu kết bạn " + (pages - 1) + "/" + (pages - 1), title(screen, "Yêu cầu"));
        // Once the last page empties, the previous full page of five is shown. With two pages that
        // leaves a single page, whose title has no page position.
        assertEquals(5, list(screen).getListItem().size());
    }
}
