/*
 * Drives the signed-in program through the blog screens against a local GameServer, acting as a
 * user would through buttons, lists, menus and input boxes. Each test then checks both the rows on
 * screen and what the server stored or counted. setUp signs in, enters the blog home and waits
 * until the counts answer has been applied, so no test's first tap overlaps it. Every action that
 * asks the server is followed by settle, which waits until the loading indicator is gone, before
 * rows are read. Server state is read through program.server's rows, find and received, where
 * received counts the frames that arrived with an id.
 */
package app.feed;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import groups.GroupPostScreen;
import mail.MailScreen;
import android.view.MotionEvent;
import n.a.f.a_2;
import n.a.h.h_2;
import n.a.m.c_2;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testutil.Program;
import testutil.TestClient;
import ui.ContextMenu;
import ui.ItemList;
import ui.OptionMenu;
import ui.PageButton;
import ui.SearchPopup;
import ui.ValuePicker;
import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;
import vip.game.biggroup.ListFileManager;
import vip.game.biggroup.MainMenuScreen;
import vip.game.biggroup.ProfileScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Walls, news, mail and group posts, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WallTest {
    /**
     * Created and signed in anew by setUp for every test and stopped by tearDown, so no server or
     * connection outlives a test.
     */
    private Program program;

    @Before
    public void setUp() throws Exception {
        program = new Program().signIn();
        // Clicks every main-menu PageButton titled Blog; if none matches, the wait below fails
        // after 10 s.
        for (PageButton b : TestClient.find(MainMenuScreen.getInstance(), PageButton.class))
            if ("Blog".equals(b.getTitle()))
                b.click();
        // the counts' answer (it ends the loading node) is in before the first tap
        h_2 messages = HomeMenuScreen.getInstance().getChildByTag(HomeMenuScreen.alertTagBase + 2);
        // The current screen changes before the counts answer arrives, and only the badge child
        // under the slot-2 button shows that the answer has been applied.
        Program.waitFor(() -> GameController.currentScreen == HomeMenuScreen.getInstance()
                && messages.getChildByTag(HomeMenuScreen.alertTag) != null);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after failed tests too, closing the connection before the server stops.
        program.stop();
    }

    /** Taps the button of screen whose user data (or, for a String, title) is key, then waits for the answer. */
    private static void tap(h_2 screen, Object key) throws Exception {
        // Walks all PageButtons under screen in tree order and clicks only the first match; a
        // String key is compared with titles, anything else with user data through equals, so an
        // Integer 0 matches Integer user data 0.
        for (PageButton b : TestClient.find(screen, PageButton.class))
            if (key.equals(key instanceof String ? b.getTitle() : b.getUserData())) {
                b.click();
                break;
            }
        // settle runs even when nothing matched; if no loading is shown it returns at once, and
        // the caller's assertions fail instead.
        settle();
    }

    /** Waits until the loading node is gone (the answer came). */
    private static void settle() throws Exception {
        // Polls through Program.waitFor, so the main looper keeps running frames and answers, and
        // a hang fails after 10 s.
        Program.waitFor(() -> !GameController.isLoadingShown());
    }

    /** A finger down at p (window units), moved dx to the right and lifted. */
    private static void touch(c_2 p, float dx) {
        android.view.View view = a_2.sharedDirector().getView();
        // A view that has not been laid out (width or height 0) is treated as 480 by 320.
        float w = view.getWidth() > 0 ? view.getWidth() : 480, h = view.getHeight() > 0 ? view.getHeight() : 320;
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        // Down at p, then move and up shifted dx to the right, all at time 0; x is scaled from 480
        // units to the width and the second coordinate is flipped against 320 and scaled to the
        // height, e.g. p = (240, 80) on a 960 by 640 view gives down at (480, 480) and, with dx
        // 60, move and up at (600, 480).
        for (int i = 0; i < 3; i++)
            a_2.sharedDirector().dispatchTouch(MotionEvent.obtain(0, 0, actions[i], (p.a + (i > 0 ? dx : 0)) * w / 480, (320 - p.b) * h / 320, 0));
    }

    private static ItemList list(GameScreen screen) {
        // First ItemList under the screen in tree order; a screen without one throws
        // IndexOutOfBoundsException.
        return TestClient.find(screen, ItemList.class).get(0);
    }

    private static Vector rows(GameScreen screen) {
        // Tests call this again after each tap instead of keeping an earlier result.
        return list(screen).getListItem();
    }

    /** The option menu open on the root layer. */
    private static OptionMenu openMenu() {
        // Searches the whole root layer and skips ContextMenus, which are OptionMenus too; null
        // when none is open, which tests use to check that no menu appeared.
        for (OptionMenu m : TestClient.find(GameController.rootLayer, OptionMenu.class))
            if (m.isOpen() && !(m instanceof ContextMenu))
                return m;
        return null;
    }

    private static ContextMenu contextMenu(GameScreen screen) {
        return TestClient.find(screen, ContextMenu.class).get(0);
    }

    /** Puts a picture in the pictures folder and picks it from the camera menu's file entry. */
    private static byte[] pickPicture() throws Exception {
        byte[] png = TestClient.photo(1, 2, 30, 20);
        // The file holds the whole array from TestClient.photo, header included, so sizes are
        // compared against this full length.
        Files.write(new File(ListFileManager.getPictureFolder(), "a.png").toPath(), png);
        // Each openMenu call finds whichever menu is open at that moment: entry 1 of the first
        // menu, then entry 0 of the menu that opens next.
        openMenu().choose(1);
        openMenu().choose(0);
        return png;
    }

    private ProfileScreen openOwnWall() throws Exception {
        // The home button with user data 0 opens the signed-in user's own wall; the assert stops
        // the test if another screen came up.
        tap(HomeMenuScreen.getInstance(), 0);
        assertSame(ProfileScreen.getInstance(), GameController.currentScreen);
        return ProfileScreen.getInstance();
    }

    private int received(int id) {
        // 0 when no frame with that id arrived.
        return program.server.received.getOrDefault(id, 0);
    }

    @Test
    public void theWallShowsItsPostsByPage() throws Exception {
        ProfileScreen wall = openOwnWall();
        Vector rows = rows(wall);
        assertTrue(rows.get(0) instanceof ComposeFeedView);
        // The compose row at index 0 plus five posts; page 2 below holds the compose row plus two.
        assertEquals(6, rows.size());
        assertEquals(4001, ((BlogItem) rows.get(1)).id);
        assertEquals(7, ((BlogItem) rows.get(1)).ownerId);
        tap(wall, "2");
        rows = rows(wall);
        assertEquals(3, rows.size());
        assertEquals(4003, ((BlogItem) rows.get(1)).id);
        assertEquals(4901, ((BlogItem) rows.get(1)).secondaryPhotoId);
        assertEquals(0, ((BlogItem) rows.get(1)).getComment_count()); // 3 likes, no comments
        // a sideways fling over a post selects nothing; a tap opens its menu
        h_2 post = (h_2) rows.get(1);
        // The post's centre, half its content size each way, converted to world coordinates for
        // touch.
        c_2 at = post.convertToWorldSpace(c_2.ccp(post.getContentSize().a / 2, post.getContentSize().b / 2));
        // A move of 60 to the right counts as a fling, so no menu opens; a move of 0 is a tap.
        touch(at, 60);
        assertNull(openMenu());
        touch(at, 0);
        assertTrue(openMenu() != null);

        // Reloads the same ProfileScreen as user 9's feed, which is why wall.ownerId changes to 9.
        NotificationScreen.getInstance().gotoFeed((byte) 0, 9, 4001); // a notification's feed: cuong's and his friends' posts
        settle();
        assertEquals(9, wall.ownerId);
        assertTrue(rows(wall).stream().anyMatch(r -> r instanceof BlogItem && ((BlogItem) r).id == 4001));
    }

    @Test
    public void aNewPostWithoutAndWithAPhotoIsOnTheWall() throws Exception {
        ProfileScreen wall = openOwnWall();
        // edit opens the input box that answerInput fills and confirms.
        wall.getComposeView().getTextArea().edit();
        TestClient.answerInput("Chào cả nhà");
        tap(wall.getComposeView(), "Gửi");
        // The last post row the server stored: text in column 4, -1 in column 5 for no photo,
        // owner 7 in column 3.
        String[] post = program.server.rows("post").get(program.server.rows("post").size() - 1);
        assertEquals("Chào cả nhà|-1|7", post[4] + "|" + post[5] + "|" + post[3]);
        int first = Integer.parseInt(post[1]);
        // The newest post sits right under the compose row.
        assertEquals(first, ((BlogItem) rows(wall).get(1)).id);
        assertEquals("", wall.getComposeView().getTextArea().getText());

        // Remembered so the photo post can be found at this index and awaited.
        int posts = program.server.rows("post").size();
        tap(wall.getComposeView(), "Gắn ảnh");
        byte[] png = pickPicture();
        // The compose view holds the picked file before anything is sent.
        assertEquals(png.length, wall.getComposeView().getAttachedFileLength());
        tap(wall.getComposeView(), "Gửi");
        // Waiting for a new post row before settle keeps the test from reading the wall while the
        // send is still under way.
        Program.waitFor(() -> program.server.rows("post").size() > posts);
        settle();
        post = program.server.rows("post").get(posts);
        assertEquals(1, received(200));
        assertEquals("", post[4]);
        // The feedphoto row whose column 1 is the post's photo id records the attached length in
        // column 3.
        assertEquals(String.valueOf(png.length), program.server.find("feedphoto", 1, post[5])[3]);
        assertEquals(Integer.parseInt(post[5]), ((BlogItem) rows(wall).get(1)).secondaryPhotoId);

        // Entry 2 of the post's menu asks before deleting.
        list(wall).selectItem(1); // the author deletes it, after the question
        openMenu().choose(2);
        assertEquals("Bạn có đồng ý xóa bài viết này?", TestClient.dialogText());
        // Nothing is deleted until the question is confirmed.
        assertTrue(program.server.find("post", 1, post[1]) != null);
        TestClient.confirm();
        settle();
        assertNull(program.server.find("post", 1, post[1]));
        // With the photo post gone, the earlier text post is the top post again.
        assertEquals(first, ((BlogItem) rows(wall).get(1)).id);
    }

    @Test
    public void aPostsCommentsOpenUnderThePost() throws Exception {
        ProfileScreen wall = openOwnWall();
        list(wall).selectItem(1);
        // Entry 0 of a post's menu sends frame 64 once and opens the comment screen with that post
        // as its first row.
        openMenu().choose(0);
        settle();
        assertEquals(1, received(64));
        assertSame(BlogCommentScreen.getInstance(), GameController.currentScreen);
        assertEquals(4001, ((BlogItem) rows(BlogCommentScreen.getInstance()).get(0)).id);
        // The wall is kept on the back stack, so going back returns to it.
        assertSame(wall, GameController.backStack.lastElement());
    }

    @Test
    public void theTwoWallPermissionsAreSaved() throws Exception {
        ProfileScreen wall = openOwnWall();
        for (int entry = 1; entry <= 2; entry++) {
            // Entries 1 and 2 each open a SearchPopup; onPrevious steps its first ValuePicker back
            // one value and closing the popup saves it.
            contextMenu(wall).choose(entry);
            SearchPopup popup = TestClient.find(GameController.rootLayer, SearchPopup.class).get(0);
            TestClient.find(popup, ValuePicker.class).get(0).onPrevious(null);
            popup.getCloseButton().click();
            settle();
            assertEquals("Đã cập nhật quyền", TestClient.dialogText());
        }
        // The wallperm row for user 7 holds both values, in columns 2 and 3.
        String[] perm = program.server.find("wallperm", 1, "7");
        assertEquals("3|1", perm[2] + "|" + perm[3]);
        // After page 1 of the wall is reloaded, it shows the saved values.
        tap(wall, "1");
        assertEquals("3|1", wall.getPermission_view_wall() + "|" + wall.getPermission_post_wall());
    }

    @Test
    public void newsListsGoDeeperPageAndComeBackThroughTheQueue() throws Exception {
        // The home button with user data 10 opens the news page on its two top rows.
        tap(HomeMenuScreen.getInstance(), 10);
        NewsListPage news = NewsListPage.getInstance();
        assertSame(news, GameController.currentScreen);
        assertEquals(2, rows(news).size());
        // Selecting the first top row opens list 6001 with five rows and one entry in
        // pendingQueue.
        list(news).selectItem(0);
        settle();
        assertEquals(6001, news.mainType);
        assertEquals(5, rows(news).size());
        assertEquals(1, news.pendingQueue.size());
        tap(news, "2");
        assertEquals(2, rows(news).size());
        assertEquals(6101, ((NewsItemView) rows(news).get(1)).sortIndex);

        // Going back is served from the queue without a new frame 132, so the count must stay the
        // same.
        int asked = received(132);
        news.backToPreviousScreen();
        assertEquals(-3, news.mainType);
        assertEquals(2, rows(news).size());
        assertEquals(0, news.pendingQueue.size());
        assertEquals(asked, received(132));

        list(news).selectItem(1); // Sự kiện: its items have no options and open in a notice
        settle();
        list(news).selectItem(0);
        settle();
        // An item without options opens in a notice, not a menu.
        assertEquals("Quà đăng nhập\nNhận quà mỗi ngày", TestClient.dialogText());
        // Two steps back: from the event list to the top level, then to the blog home.
        news.backToPreviousScreen();
        news.backToPreviousScreen();
        assertSame(HomeMenuScreen.getInstance(), GameController.currentScreen);
    }

    /** Opens list 6001 (Tin game), whose items have the options "Viết bài;Gửi ảnh". */
    private NewsListPage openGameNews() throws Exception {
        // Item 0 of the top level is list 6001, as the news test above shows.
        tap(HomeMenuScreen.getInstance(), 10);
        list(NewsListPage.getInstance()).selectItem(0);
        settle();
        return NewsListPage.getInstance();
    }

    @Test
    public void newsSearchFindsItems() throws Exception {
        NewsListPage news = openGameNews();
        // Context-menu entry 0 asks for a keyword; only item 6102 matches it.
        contextMenu(news).choose(0);
        TestClient.answerInput("phỏm");
        settle();
        assertEquals(1, rows(news).size());
        assertEquals(6102, ((NewsItemView) rows(news).get(0)).sortIndex);
    }

    @Test
    public void feedbackIsAnsweredWithANotice() throws Exception {
        NewsListPage news = openGameNews();
        // Entry 3 opens the feedback input.
        contextMenu(news).choose(3);
        TestClient.answerInput("Thêm bàn cờ");
        // Waits for the thanks notice itself; then the feedback table's first row must hold the
        // text in column 3.
        Program.waitFor(() -> "Cảm ơn bạn đã góp ý".equals(TestClient.dialogText()));
        assertEquals("Thêm bàn cờ", program.server.rows("feedback").get(0)[3]);
    }

    @Test
    public void anItemsOptionWritesANewItem() throws Exception {
        NewsListPage news = openGameNews();
        list(news).selectItem(2);
        openMenu().choose(0);
        // answerInput fills the latest dialog, so waiting for the prompt keeps it from answering
        // an earlier one.
        Program.waitFor(() -> GameController.inputBox.isOpen() && "Viết bài:".equals(GameController.inputBox.getPrompt()));
        TestClient.answerInput("Mẹo mới");
        settle();
        // The new item comes first, with the text as its description and the signed-in user's name
        // as its text.
        NewsItemView first = (NewsItemView) rows(news).get(0);
        assertEquals("Mẹo mới", first.descLabel.getText());
        assertEquals("ann", first.textLabel.getText());
        // The news row whose column 8 holds the text keeps the item's sortIndex in column 1.
        assertEquals(first.sortIndex, Integer.parseInt(program.server.find("news", 8, "Mẹo mới")[1]));
    }

    @Test
    public void anItemsOptionUploadsItsPhoto() throws Exception {
        NewsListPage news = openGameNews();
        list(news).selectItem(1);
        // The selected index is the key of the item's news row, in column 1.
        int item = news.getSelectedIndex();
        openMenu().choose(1);
        // Entry 1 opens the camera menu only later, and pickPicture needs it open.
        Program.waitFor(() -> openMenu() != null);
        byte[] png = pickPicture();
        // photoId stays -1 until the uploaded photo's id reaches the row.
        Program.waitFor(() -> ((NewsItemView) rows(news).get(1)).photoId != -1);
        String photo = program.server.find("news", 1, "" + item)[6];
        assertEquals(String.valueOf(png.length), program.server.find("feedphoto", 1, photo)[3]);
        assertEquals(Integer.parseInt(photo), ((NewsItemView) rows(news).get(1)).photoId);
        // The upload is sent exactly once.
        assertEquals(1, received(145));
    }

    @Test
    public void mailAndGroupPostsShowTheServersAnswer() throws Exception {
        // The home button with user data 4 opens mail on five rows, the first from admin.
        tap(HomeMenuScreen.getInstance(), 4);
        MailScreen mail = MailScreen.getInstance();
        assertSame(mail, GameController.currentScreen);
        assertEquals(5, rows(mail).size());
        assertEquals("admin", ((MessageItem) rows(mail).get(0)).authorName);
        tap(mail, "2");
        assertEquals(7001, ((MessageItem) rows(mail).get(1)).id);

        tap(HomeMenuScreen.getInstance(), 1);
        NotificationScreen notes = NotificationScreen.getInstance();
        // Searches at most five pages for a type 12 notification about 8001, keeping the last
        // match on a page; a match is selected, otherwise fly(false) turns the page, and settle
        // follows either way. If no page has it, the screen assertion below fails.
        for (int page = 0, row = -1; row < 0 && page < 5; page++) {
            for (int i = 0; i < rows(notes).size(); i++) {
                NotificationItem note = (NotificationItem) rows(notes).get(i);
                if (note.getNotification_type() == 12 && note.getObject_node_id() == 8001)
                    row = i;
            }
            if (row >= 0)
                list(notes).selectItem(row);
            else
                notes.fly(false); // the next page
            settle();
        }
        GroupPostScreen group = GroupPostScreen.getInstance();
        assertSame(group, GameController.currentScreen);
        assertEquals(8001, group.getGroupId());
        // Five group posts, 8106 first.
        assertEquals(5, rows(group).size());
        assertEquals(8106, ((BlogItem) rows(group).get(0)).id);
    }

    @Test
    public void emptyInputsAndClosedWallsAreRefused() throws Exception {
        ProfileScreen wall = openOwnWall();
        // Empty compose text is refused on the client with the empty-content notice, and no frame
        // 62 is sent.
        tap(wall.getComposeView(), "Gửi");
        assertEquals(AppState.emptyContentMessage, TestClient.dialogText());
        assertEquals(0, received(62));

        // Asks directly for user 10's wall with frame 61; the refusal leaves the wall on owner 7.
        GameController.c_request(wall, 61, true, new Object[] { 10, 0, (byte) 1, -1 });
        settle();
        assertEquals("Bạn không có quyền xem tường của dung", TestClient.dialogText());
        assertEquals(7, wall.ownerId);

        NewsListPage news = openGameNews();
        int asked = received(132);
        contextMenu(news).choose(0);
        // A keyword of spaces only is refused before any frame 132 is sent.
        TestClient.answerInput("  ");
        assertEquals("Vui lòng nhập từ khóa tìm kiếm", TestClient.dialogText());
        assertEquals(asked, received(132));
        contextMenu(news).choose(3);
        // Blank feedback gets the empty-content notice and stores no feedback row.
        TestClient.answerInput(" ");
        settle();
        assertEquals(AppState.emptyContentMessage, TestClient.dialogText());
        assertTrue(program.server.rows("feedback").isEmpty());
        list(news).selectItem(0);
        // Blank text for a new item is refused the same way.
        openMenu().choose(0);
        Program.waitFor(() -> GameController.inputBox.isOpen());
        TestClient.answerInput(" ");
        assertEquals(AppState.emptyContentMessage, TestClient.dialogText());
        assertEquals(1, received(122));
    }
}
