/*
 * Exercises the friend list, the player option menu and the user profile through the running
 * client, signed in as ann or bob. openFromHome is shared with ContactTest: it sets the user.name
 * property before signIn, taps the home button whose user data equals the slot, and waits for a
 * new screen. Screens are singletons reached by getInstance, so a test keeps one reference and
 * reads it again after each action. notice clears lastNotice before the tap, so an older notice
 * cannot satisfy the wait.
 */
package app.feed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import n.a.h.d_2;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testutil.Program;
import testutil.TestClient;
import ui.ItemList;
import ui.OptionMenu;
import ui.PageButton;
import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;
import vip.game.biggroup.MainMenuScreen;
import vip.game.biggroup.PhotoViewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Friends (list, pages, the option menu and its inputs) and the user profile, through the program. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {
    /**
     * Set by each test through openFromHome and stopped after it.
     */
    Program program;

    @After
    public void tearDown() throws Exception {
        program.stop();
    }

    /** Signs in as user, enters the blog home and taps its slot. */
    static Program openFromHome(String user, int slot) throws Exception {
        Program p = new Program();
        // Set before signIn, so the property is in place while signing in.
        System.setProperty("user.name", user);
        p.signIn();
        for (PageButton b : TestClient.find(MainMenuScreen.getInstance(), PageButton.class))
            if ("Blog".equals(b.getTitle()))
                b.click();
        // Integer.valueOf(slot).equals compares by value, so a button whose user data is not an
        // Integer never matches.
        for (PageButton b : TestClient.find(HomeMenuScreen.getInstance(), PageButton.class))
            if (Integer.valueOf(slot).equals(b.getUserData()))
                b.click();
        // Waits for any screen other than the home menu, because the slot may open the friend
        // list, the contacts or a profile.
        Program.waitFor(() -> GameController.currentScreen != HomeMenuScreen.getInstance() && !GameController.isLoadingShown());
        return p;
    }

    /** Waits until the loading node is gone: the answer arrived. */
    static void answered() throws Exception {
        Program.waitFor(() -> !GameController.isLoadingShown());
    }

    /** Runs the tap and waits for a notice starting with prefix. */
    static void notice(Runnable tap, String prefix) throws Exception {
        // Cleared first, so a notice left by an earlier action cannot end the wait at once.
        GameController.lastNotice = null;
        tap.run();
        // Only the prefix is matched, because some notices carry more text after it.
        Program.waitFor(() -> GameController.lastNotice != null && GameController.lastNotice.startsWith(prefix));
    }

    int sent(int id) {
        Integer n = program.server.received.get(id);
        return n == null ? 0 : n;
    }

    static ItemList list(GameScreen screen) {
        return TestClient.find(screen, ItemList.class).get(0);
    }

    static List<Integer> friendIds() {
        List<Integer> ids = new ArrayList<>();
        // Casts every row to FriendItem, so a row of another type would throw ClassCastException.
        for (Object row : list(FriendListScreen.getInstance()).getListItem())
            ids.add(((FriendItem) row).getId());
        return ids;
    }

    static boolean shows(GameScreen screen, String text) {
        // Only an exact match of the whole text counts, so a prefix of the header does not.
        for (d_2 label : TestClient.find(screen, d_2.class))
            if (text.equals(label.getString()))
                return true;
        return false;
    }

    /** Taps row i and returns the option menu it opened. */
    static OptionMenu menuOf(GameScreen screen, int i) {
        list(screen).selectItem(i);
        // Takes the open menu whose parent is the root layer itself, skipping menus nested deeper;
        // returns null when the row opened none.
        for (OptionMenu m : TestClient.find(GameController.rootLayer, OptionMenu.class))
            if (m.isOpen() && m.getParent() == GameController.rootLayer)
                return m;
        return null;
    }

    /**
     * Clicks every button with that title, not only the first.
     */
    static void clickPage(String title) {
        for (PageButton b : TestClient.find(FriendListScreen.getInstance(), PageButton.class))
            if (title.equals(b.getTitle()))
                b.click();
    }

    @Test
    public void friendsComeInPagesAndADeleteNeedsTheConfirmation() throws Exception {
        program = openFromHome("ann", 6);
        FriendListScreen screen = FriendListScreen.getInstance();
        assertEquals(screen, GameController.currentScreen);
        // Five friends to a page: ann has three pages, and the last holds 18-20.
        assertEquals(Arrays.asList(8, 9, 10, 11, 12), friendIds());
        assertTrue(shows(screen, "Bạn bè: ann 1/3"));
        clickPage("3");
        answered();
        assertEquals(Arrays.asList(18, 19, 20), friendIds());
        // fly(true) moves back one page, from 3/3 to 2/3.
        screen.fly(true);
        answered();
        assertTrue(shows(screen, "Bạn bè: ann 2/3"));
        assertEquals(Arrays.asList(13, 14, 15, 16, 17), friendIds());

        // hoa (in a joinable game): no make friend / add contact for a friend,
        // and no play, transfer or report for an account with flag 0x40 (ann)
        OptionMenu menu = menuOf(screen, 0);
        assertArrayEquals(new int[] { 0, 2, 3, 4, 6, 10 }, menu.getVisibleIds());
        // Entry 3 deletes, and request 206 is held until the confirm.
        menu.choose(3);
        assertEquals("Bạn có đồng ý xóa người bàn này?", TestClient.dialogText());
        assertEquals(0, sent(206));
        TestClient.confirm();
        answered();
        assertEquals(1, sent(206));
        // 13 is gone and 18 moves up from page three, while the header still reads 2/3.
        assertEquals(Arrays.asList(14, 15, 16, 17, 18), friendIds());
        assertTrue(shows(screen, "Bạn bè: ann 2/3"));
    }

    @Test
    public void friendMenuOpensMessageWallProfileAndAsksForFriendship() throws Exception {
        program = openFromHome("ann", 6);
        FriendListScreen screen = FriendListScreen.getInstance();
        // Entry 10 opens the compose screen, and show brings the friend list back.
        menuOf(screen, 0).choose(10);
        assertEquals(ComposeMessageScreen.getInstance(), GameController.currentScreen);
        screen.show();
        menuOf(screen, 0).choose(2);
        // Entry 2 opens the wall with request 61.
        Program.waitFor(() -> sent(61) == 1 && !GameController.isLoadingShown());

        menuOf(screen, 0).choose(0); // bob's profile
        answered();
        assertEquals(UserProfileScreen.getInstance(), GameController.currentScreen);
        assertTrue(shows(UserProfileScreen.getInstance(), "bob"));
        // Profile row 4 lists that user's friends on the same list screen, now headed with bob.
        list(UserProfileScreen.getInstance()).selectItem(4); // his friends
        answered();
        assertTrue(shows(screen, "Bạn bè: bob 1/2"));
        clickPage("2");
        answered();
        assertEquals(Arrays.asList(10, 21), friendIds());

        OptionMenu menu = menuOf(screen, 1); // tuan, not a friend of ann's
        // Entry 1 asks for friendship, and it shows because tuan is not ann's friend.
        assertTrue(Arrays.stream(menu.getVisibleIds()).anyMatch(id -> id == 1));
        notice(() -> menu.choose(1), "Đã gửi lời mời kết bạn tới tuan");
        // Exactly one request row from 7 to 21 is stored; asking again only gets a different
        // notice.
        assertEquals(1, program.server.select("request", 2, "7").stream().filter(r -> r[3].equals("21")).count());
        notice(() -> menuOf(screen, 1).choose(1), "Bạn đã gửi lời mời kết bạn tới tuan");
        // Entry 7 saves tuan to contacts with request 207.
        notice(() -> menuOf(screen, 1).choose(7), "Đã lưu tuan vào danh bạ");
        assertEquals(1, sent(207));

        OptionMenu group = menuOf(screen, 1);
        assertTrue(Arrays.stream(group.getVisibleIds()).anyMatch(id -> id == 4));
        // Entry 4 invites to a group, and the notification to 21 stores 11 in column 4.
        notice(() -> group.choose(4), "Đã mời tuan vào nhóm");
        assertEquals("11", program.server.select("notification", 2, "21").get(0)[4]);

        UserProfileScreen profile = UserProfileScreen.getInstance();
        menuOf(screen, 0).choose(0); // dung's profile, from bob's friends
        answered();
        // dung's wall is closed: the profile stays, and one back leaves it
        notice(() -> list(profile).selectItem(2), "Bạn không có quyền xem tường");
        // Back from dung's profile reaches bob's friend list.
        profile.backToPreviousScreen();
        answered();
        assertEquals(screen, GameController.currentScreen);
        screen.backToPreviousScreen(); // back to bob's profile, not the one shown last
        answered();
        assertEquals(profile, GameController.currentScreen);
        assertEquals(8, profile.getUser_id());
        profile.backToPreviousScreen(); // back to ann's friends, as they were left
        answered();
        assertEquals(screen, GameController.currentScreen);
        assertTrue(shows(screen, "Bạn bè: ann 1/3"));
    }

    @Test
    public void playerActionsAndTheirInputs() throws Exception {
        program = openFromHome("bob", 6);
        FriendListScreen screen = FriendListScreen.getInstance();
        // bob sees five friends; giang's menu at row 3 lacks entries 5 and 6 because giang is
        // offline.
        assertEquals(Arrays.asList(7, 9, 11, 12, 13), friendIds());
        assertTrue(Arrays.stream(menuOf(screen, 3).getVisibleIds()).noneMatch(id -> id == 5 || id == 6)); // giang, offline

        OptionMenu ann = menuOf(screen, 0);
        ann.choose(5);
        assertEquals("Lời mời ann vào bàn:", GameController.inputBox.getPrompt());
        notice(() -> TestClient.answerInput("Vào chơi nhé"), "Đã gửi lời mời vào bàn tới ann");
        assertTrue(program.server.select("notification", 2, "7").stream().anyMatch(n -> n[3].endsWith("Vào chơi nhé")));

        menuOf(screen, 0).choose(8);
        // A zero amount and an amount above the balance are both refused with a notice.
        notice(() -> TestClient.answerInput("0"), "Số xu bạn nhập không đúng");
        menuOf(screen, 0).choose(8);
        notice(() -> TestClient.answerInput("99999999"), "Bạn không đủ xu");
        menuOf(screen, 0).choose(8);
        notice(() -> TestClient.answerInput("1000"), "Đã chuyển 1000 xu cho ann");
        // Column 12 holds coins: bob (8) goes from 150000 to 149000, and ann (7) from 2500000 to
        // 2501000.
        assertEquals("149000", program.server.find("user", 1, "8")[12]);
        assertEquals("2501000", program.server.find("user", 1, "7")[12]);

        menuOf(screen, 0).choose(9);
        // A blank report is refused before request 164 is sent; the accepted text is stored in
        // column 4 of the first report row.
        notice(() -> TestClient.answerInput("   "), "Yêu cầu nhập text");
        menuOf(screen, 0).choose(9);
        notice(() -> TestClient.answerInput("Gian lận"), "Đã gửi báo xấu ann");
        assertEquals(1, sent(164));
        assertEquals("Gian lận", program.server.rows("report").get(0)[4]);

        // Entry 6 on hoa's row asks for her game with request 208. Her entry 5 then joins (161)
        // because the table is joinable, while for em, who is playing, it watches (162).
        menuOf(screen, 4).choose(6); // hoa's game
        Program.waitFor(() -> sent(208) == 1);
        OptionMenu hoa = menuOf(screen, 4);
        hoa.choose(5); // joinable: join
        Program.waitFor(() -> sent(161) == 1);
        screen.show();
        OptionMenu em = menuOf(screen, 2);
        em.choose(5); // playing: watch
        Program.waitFor(() -> sent(162) == 1);
    }

    @Test
    public void profileHeaderAndTabs() throws Exception {
        program = openFromHome("ann", 5);
        UserProfileScreen profile = UserProfileScreen.getInstance();
        assertEquals(profile, GameController.currentScreen);
        assertEquals(6, list(profile).getListItem().size()); // header and five tabs: no message to oneself
        list(profile).selectItem(0);
        // Row 0, the header, opens ann's photo 1007 in the viewer; back returns to the profile.
        assertEquals(PhotoViewer.getInstance(), GameController.currentScreen);
        assertEquals(1007, PhotoViewer.getInstance().getPhotoNodeId());
        PhotoViewer.getInstance().backToPreviousScreen();
        answered();
        assertEquals(profile, GameController.currentScreen);

        // Row 1 shows the name and score as a notice.
        notice(() -> list(profile).selectItem(1), "Tên: ann\nĐiểm: 1200");
        list(profile).selectItem(4);
        answered();
        assertEquals(FriendListScreen.getInstance(), GameController.currentScreen);

        menuOf(FriendListScreen.getInstance(), 4).choose(0); // giang: no photo
        answered();
        assertTrue(shows(profile, "giang"));
        // Another user's profile adds a seventh row, the message entry at 6; giang has no photo,
        // so row 0 opens nothing.
        assertEquals(7, list(profile).getListItem().size());
        list(profile).selectItem(0);
        assertEquals(profile, GameController.currentScreen);
        list(profile).selectItem(6);
        assertEquals(ComposeMessageScreen.getInstance(), GameController.currentScreen);

        // Pairs each tab row with the request it sends: row 2 sends 61, row 3 sends 79 and row 5
        // sends 132, each exactly once.
        int[] tabs = { 2, 3, 5 }, requests = { 61, 79, 132 };
        for (int i = 0; i < tabs.length; i++) {
            int id = requests[i];
            list(profile).selectItem(tabs[i]);
            Program.waitFor(() -> sent(id) == 1 && !GameController.isLoadingShown());
        }
        assertEquals(1, sent(18));
    }
}
