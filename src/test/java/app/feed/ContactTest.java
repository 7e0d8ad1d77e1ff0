/*
 * Checks the contact list screen through the running client. FriendTest's helpers sign in as a
 * named user and tap home slot 11. The tests then read PlayerItem ids, open row menus and count
 * the requests the server received. Paging and search refresh the same screen, so each action is
 * followed by answered before the ids are read.
 */
package app.feed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testutil.Program;
import testutil.TestClient;
import ui.ContextMenu;
import ui.OptionMenu;
import ui.PageButton;
import vip.game.biggroup.GameController;
import vip.game.biggroup.PlayerItem;
import vip.game.biggroup.SearchPanel;

import static app.feed.FriendTest.answered;
import static app.feed.FriendTest.list;
import static app.feed.FriendTest.menuOf;
import static app.feed.FriendTest.notice;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The contact list (pages, search) and its player menu, through the program. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {
    /**
     * Set by each test through openFromHome and stopped after it.
     */
    Program program;

    @After
    public void tearDown() throws Exception {
        program.stop();
    }

    /**
     * Casts every row to PlayerItem, so a row of another type would throw ClassCastException.
     */
    static List<Integer> contactIds() {
        List<Integer> ids = new ArrayList<>();
        for (Object row : list(ContactListScreen.getInstance()).getListItem())
            ids.add(((PlayerItem) row).id);
        return ids;
    }

    /**
     * Count of request id on the server, 0 when it never arrived.
     */
    int sent(int id) {
        Integer n = program.server.received.get(id);
        return n == null ? 0 : n;
    }

    @Test
    public void contactsRefreshMoreAndSearch() throws Exception {
        program = FriendTest.openFromHome("ann", 11);
        ContactListScreen screen = ContactListScreen.getInstance();
        assertEquals(screen, GameController.currentScreen);
        assertEquals(Arrays.asList(8, 9, 10, 11, 14), contactIds());
        // bob, at a joinable table: ann's account (flag 0x40) gets no play, transfer or report
        OptionMenu menu = menuOf(screen, 0);
        assertArrayEquals(new int[] { 0, 2, 3, 4, 6, 7 }, menu.getVisibleIds());
        menu.close();

        ContextMenu context = TestClient.find(screen, ContextMenu.class).get(0);
        // Context entry 2 loads the next page; asking again past the last page keeps 15 and 16.
        context.choose(2);
        answered();
        assertEquals(Arrays.asList(15, 16), contactIds());
        context.choose(2); // past the end: the last page again
        answered();
        assertEquals(Arrays.asList(15, 16), contactIds());
        // Entry 1 reloads the current page, making four list requests (27) in all: the first load,
        // two next-page requests and this one.
        context.choose(1);
        answered();
        assertEquals(Arrays.asList(15, 16), contactIds());
        assertEquals(4, sent(27));

        context.choose(5);
        PageButton find = TestClient.find(SearchPanel.getInstance(), PageButton.class).get(0);
        // An empty name is refused with a notice before anything is sent, so 27 stays at 4.
        notice(find::click, "Vui lòng nhập tên người chơi");
        assertEquals(4, sent(27));
        context.choose(5);
        SearchPanel.getInstance().getNameField().edit();
        // Searching for OAN shows player 18, and the contact screen stays current.
        TestClient.answerInput("OAN");
        find.click();
        answered();
        assertEquals(Arrays.asList(18), contactIds());
        assertEquals(screen, GameController.currentScreen);
    }

    @Test
    public void playerMenuAndItsInputs() throws Exception {
        program = FriendTest.openFromHome("bob", 11);
        ContactListScreen screen = ContactListScreen.getInstance();
        assertEquals(Arrays.asList(7, 9, 12), contactIds());
        OptionMenu giang = menuOf(screen, 2); // offline: no game entries
        assertArrayEquals(new int[] { 0, 3, 4, 6, 7, 8, 9 }, giang.getVisibleIds());
        // Adding a player who is already a friend gets a notice instead of a request.
        notice(() -> giang.choose(3), "giang đã là bạn của bạn");

        OptionMenu ann = menuOf(screen, 0);
        assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 6, 7, 8, 9 }, ann.getVisibleIds());
        // Entry 1 invites to a table; the prompt names the player, and the answer is sent as the
        // invitation.
        ann.choose(1);
        assertEquals("Lời mời ann vào bàn:", GameController.inputBox.getPrompt());
        notice(() -> TestClient.answerInput("Chơi không?"), "Đã gửi lời mời vào bàn tới ann");
        menuOf(screen, 0).choose(8);
        notice(() -> TestClient.answerInput("500"), "Đã chuyển 500 xu cho ann");
        menuOf(screen, 0).choose(9);
        notice(() -> TestClient.answerInput("Spam"), "Đã gửi báo xấu ann");
        notice(() -> menuOf(screen, 0).choose(6), "ann đã có trong danh bạ");
        // Each of the four accepted actions sent its own request exactly once.
        assertTrue(sent(12) == 1 && sent(163) == 1 && sent(164) == 1 && sent(207) == 1);
    }
}
