/*
 * Drives the album screens end to end under Robolectric, acting as a user would. Each test signs
 * in through Program, walks from the main menu into the blog home and taps an entry. It then works
 * through list rows, option menus, context menus and input answers, and checks the shown ids and
 * the rows the server stored. Every helper waits with Program.waitFor on
 * GameController.currentScreen and the loading indicator, so each step that sends a request is
 * followed by shown or answered before the screen is read.
 */
package app.feed;

import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import n.a.f.a_2;
import n.a.h.h_2;
import n.a.m.c_2;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import testutil.Program;
import testutil.TestClient;
import ui.ContextMenu;
import ui.ItemList;
import ui.OptionMenu;
import ui.PageButton;
import ui.SearchPopup;
import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;
import vip.game.biggroup.ListFileManager;
import vip.game.biggroup.MainMenuScreen;
import vip.game.biggroup.PhotoViewer;

/** Albums, an album's photos and comments, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * Assigned by albums, which every test reaches first; it also gives the tests the server's
     * stored rows and request counts.
     */
    private Program program;

    @After
    public void tearDown() throws Exception {
        // Stops the program that albums started for this test, so the next test signs in on its
        // own program.
        program.stop();
    }

    /** Signs in, enters the blog home and taps its entry (7 my albums, 8 hot albums). */
    private BlogAlbumPage albums(int slot) throws Exception {
        // The signed-in program is kept in the field that tearDown stops.
        program = new Program().signIn();
        // Clicks every button titled Blog on the main menu; the home menu's entries are then found
        // by tag, so slot 7 is the child tagged alertTagBase + 7.
        for (PageButton b : TestClient.find(MainMenuScreen.getInstance(), PageButton.class))
            if ("Blog".equals(b.getTitle()))
                b.click();
        ((PageButton) HomeMenuScreen.getInstance().getChildByTag(HomeMenuScreen.alertTagBase + slot)).click();
        // Returns only once the album page is the current screen and no loading indicator shows,
        // so its rows are already filled.
        return shown(BlogAlbumPage.getInstance());
    }

    /** Opens album 2001 (photos 3001-3003) through "Xem" of its row's menu. */
    private AlbumScreen album() throws Exception {
        // Row 0 of the own-album list is album 2001; selecting it opens an option menu, and entry
        // 0 of that menu opens the album.
        list(albums(7)).selectItem(0);
        menu().choose(0);
        return shown(AlbumScreen.getInstance());
    }

    /**
     * Opens album 2001, then takes entry 2 of its context menu, which leads to the comment screen,
     * and waits for its rows.
     */
    private BlogCommentScreen comments() throws Exception {
        context(album()).choose(2);
        return shown(BlogCommentScreen.getInstance());
    }

    /**
     * Polls until screen is the current one, compared by identity, and loading has ended; it hands
     * back the same screen so calls chain, as in shown(AlbumScreen.getInstance()).
     */
    static <T extends GameScreen> T shown(T screen) throws InterruptedException {
        Program.waitFor(() -> GameController.currentScreen == screen && !GameController.isLoadingShown());
        return screen;
    }

    /**
     * Waits only for the loading indicator to clear, for actions that refresh the current screen
     * in place; it does not check which screen is current.
     */
    static void answered() throws InterruptedException {
        Program.waitFor(() -> !GameController.isLoadingShown());
    }

    /**
     * The first ItemList found under screen; get(0) throws when there is none.
     */
    static ItemList list(GameScreen screen) {
        return TestClient.find(screen, ItemList.class).get(0);
    }

    /**
     * The first ContextMenu under screen; get(0) throws when there is none.
     */
    static ContextMenu context(GameScreen screen) {
        return TestClient.find(screen, ContextMenu.class).get(0);
    }

    /** The option menu open on the root layer, or null. */
    static OptionMenu menu() {
        // Searches the whole root layer, since option menus open there rather than under the
        // screen. Context menus are OptionMenus too and are skipped, and the first open menu wins.
        for (OptionMenu m : TestClient.find(GameController.rootLayer, OptionMenu.class))
            if (m.isOpen() && !(m instanceof ContextMenu))
                return m;
        return null;
    }

    /**
     * A null title matches only a button without a title, which the tests use for the page's
     * untitled button whose menu holds search (7) and all (8).
     */
    static PageButton button(h_2 node, String title) {
        for (PageButton b : TestClient.find(node, PageButton.class))
            if (title == null ? b.getTitle() == null : title.equals(b.getTitle()))
                return b;
        return null;
    }

    /**
     * Album ids, compared in the order that TestClient.find returns the rows.
     */
    static List<Integer> albumIds(BlogAlbumPage page) {
        return TestClient.find(page, AlbumItem.class).stream().map(AlbumItem::getId).collect(toList());
    }

    static List<Integer> photoIds(AlbumScreen album) {
        return TestClient.find(album, PhotoItem.class).stream().map(PhotoItem::getPhoto_node_id).collect(toList());
    }

    static List<Integer> commentIds(BlogCommentScreen screen) {
        return TestClient.find(screen, NewsItem.class).stream().map(NewsItem::getId).collect(toList());
    }

    /**
     * How many times the server received request id; 0 for an id never seen, so counts can be
     * compared before any request arrives.
     */
    private int received(int id) {
        return program.server.received.getOrDefault(id, 0);
    }

    /** A finger's tap on the middle of node, through the director. */
    static void tap(h_2 node) {
        // Half the content size on each axis gives the node's centre, which convertToWorldSpace
        // moves into world space.
        c_2 p = node.convertToWorldSpace(c_2.ccp(node.getContentSize().a / 2, node.getContentSize().b / 2));
        View v = a_2.sharedDirector().getView();
        // Scales from the 480x320 layout to the view's pixels and flips y, because MotionEvent y
        // grows downward. An axis with zero size keeps scale 1. For a 960x640 view and a world
        // point (240, 80): x = 240*2 = 480, y = (320-80)*2 = 480.
        float x = p.a * (v.getWidth() > 0 ? v.getWidth() / 480f : 1), y = (320 - p.b) * (v.getHeight() > 0 ? v.getHeight() / 320f : 1);
        // A down and an up at the same point with time 0 make the tap.
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
            a_2.sharedDirector().dispatchTouch(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void albumListPagesSearchAndAll() throws Exception {
        // Slot 7 lists the user's own albums, five to a page: 2001-2005, then 2006-2007.
        BlogAlbumPage page = albums(7);
        assertEquals(asList(2001, 2002, 2003, 2004, 2005), albumIds(page));
        // Page button "2" reloads the same screen, so answered is used here rather than shown.
        button(page, "2").click();
        answered();
        assertEquals(asList(2006, 2007), albumIds(page));
        button(page, null).click();
        // Menu entry 7 asks for a search text, and the answer narrows the list to 2004 and 2006.
        menu().choose(7);
        TestClient.answerInput("biển");
        answered();
        assertEquals(asList(2004, 2006), albumIds(page));
        button(page, null).click();
        // Entry 8 drops the search and shows page one of all albums again.
        menu().choose(8);
        answered();
        assertEquals(asList(2001, 2002, 2003, 2004, 2005), albumIds(page));
    }

    @Test
    public void createOpensTheNewEmptyAlbumAndThenItsPicker() throws Exception {
        // Context entry 0 asks for a title; once the album is created, the client opens the new,
        // empty album directly.
        context(albums(7)).choose(0);
        TestClient.answerInput("Sinh nhật");
        AlbumScreen album = shown(AlbumScreen.getInstance());
        assertEquals("Sinh nhật", album.getAlbumTitle());
        assertEquals(0, album.getPhoto_count());
        // find looks up a row by the value in the given column; column 3 holds the title, as the
        // rename test reads back.
        assertNotNull(program.server.find("album", 3, "Sinh nhật"));
        assertArrayEquals(new int[] { 0, 1 }, menu().getVisibleIds()); // the picker: camera, file
    }

    @Test
    public void renameChangesTheTitle() throws Exception {
        BlogAlbumPage page = albums(7);
        list(page).selectItem(0);
        // Menu entry 2 renames row 0; answered waits for the server before the dialog and the row
        // are read.
        menu().choose(2);
        TestClient.answerInput("Đà Lạt mộng mơ");
        answered();
        assertEquals("Đã đổi tên album", TestClient.dialogText());
        assertEquals("Đà Lạt mộng mơ", program.server.find("album", 1, "2001")[3]);
        // The selected row in the list carries the new title as well as the stored row.
        assertEquals("Đà Lạt mộng mơ", page.getSelectedItem().getAlbum_title());
    }

    @Test
    public void deleteAfterConfirmRemovesTheAlbumAndItsPhotos() throws Exception {
        BlogAlbumPage page = albums(7);
        // Row 1 is album 2002; menu entry 1 deletes it only after the confirm dialog.
        list(page).selectItem(1);
        menu().choose(1);
        TestClient.confirm();
        // Waits until 2002 leaves the list; 2006 then moves up from page two to fill the five
        // rows.
        Program.waitFor(() -> !albumIds(page).contains(2002));
        assertEquals(asList(2001, 2003, 2004, 2005, 2006), albumIds(page));
        // Photo 3004 belonged to 2002 and is removed with the album.
        assertNull(program.server.find("photo", 1, "3004"));
    }

    @Test
    public void viewPermissionIsSavedWhenThePanelCloses() throws Exception {
        BlogAlbumPage page = albums(7);
        list(page).selectItem(0);
        // Entry 4 opens the permission panel; the value is saved only when the panel's popup
        // closes, not when ">" steps it.
        menu().choose(4);
        button(PermissionPanel.getInstance(), ">").click(); // 4 (everyone) -> 1 (only me)
        TestClient.find(GameController.rootLayer, SearchPopup.class).get(0).getCloseButton().click();
        answered();
        assertEquals("Đã đổi quyền xem album", TestClient.dialogText());
        // Column 4 holds the permission, stored as the string "1".
        assertEquals("1", program.server.find("album", 1, "2001")[4]);
        assertEquals(1, page.getSelectedItem().getPermission());
    }

    @Test
    public void hotAlbumAfterConfirmJoinsTheHotAlbums() throws Exception {
        BlogAlbumPage page = albums(7);
        list(page).selectItem(0);
        // Entry 6 puts album 2001 into the hot albums once the confirm is given.
        menu().choose(6);
        TestClient.confirm();
        answered();
        assertEquals("Album đã lên hot album", TestClient.dialogText());
        context(page).choose(1); // the blog home
        ((PageButton) HomeMenuScreen.getInstance().getChildByTag(HomeMenuScreen.alertTagBase + 8)).click();
        answered();
        // The hot list now starts with 2001, ahead of the other users' albums 2008 and 2009.
        assertEquals(asList(2001, 2008, 2009), albumIds(page));
        list(page).selectItem(1); // not the user's own list: opens the album
        AlbumScreen album = shown(AlbumScreen.getInstance());
        assertEquals(asList(3005, 3006), photoIds(album));
        assertEquals("Phố cổ Hội An", album.getAlbumTitle());
        album.resetAlbum(); // bob's album: only comments, account and the main screen
        assertArrayEquals(new int[] { 2, 3, 4 }, context(album).getVisibleIds());
    }

    @Test
    public void theGridShowsThePhotosAndATapViewsOne() throws Exception {
        AlbumScreen album = album();
        assertEquals(asList(3001, 3002, 3003), photoIds(album));
        assertEquals(2001, album.parentNodeId);
        // Selecting a grid cell opens the viewer directly, with no menu, on that photo's id.
        list(album).selectItem(1);
        assertEquals(PhotoViewer.getInstance(), GameController.currentScreen);
        assertEquals(3002, PhotoViewer.getInstance().getPhotoNodeId());
    }

    @Test
    public void deleteModeAndThePhotosDeleteButtonDeleteAfterConfirm() throws Exception {
        AlbumScreen album = album();
        // Context entry 0 switches to delete mode, which shows a delete button on each photo.
        context(album).choose(0);
        PhotoItem second = album.getAlbumItem(1);
        assertTrue(second.deleteButton.getVisible());
        // The delete button is tapped through the director's touch dispatch rather than clicked,
        // so the photo item's touch handling is exercised.
        tap(second.deleteButton);
        assertEquals("Bạn có đồng ý xóa ảnh này?", TestClient.dialogText());
        TestClient.confirm();
        // The photo leaves the grid only after the server answers, so the test waits for the count
        // to drop to two.
        Program.waitFor(() -> photoIds(album).size() == 2);
        assertEquals(asList(3001, 3003), photoIds(album));
        assertNull(program.server.find("photo", 1, "3002"));
    }

    @Test
    public void aPhotoIsAddedByCameraAndByFile() throws Exception {
        AlbumScreen album = album();
        // Context entry 1 opens the picker, whose entry 0 starts the camera intent.
        context(album).choose(1);
        menu().choose(0);
        ShadowActivity activity = shadowOf(program.activity);
        Intent capture = activity.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Answers the capture with a 16x12 bitmap in the "data" extra, the way a camera app
        // returns a thumbnail; the upload then raises the count from 3 to 4.
        activity.receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888)));
        Program.waitFor(() -> album.getPhoto_count() == 4);

        // Writes a picture from TestClient.photo into the folder the file picker lists; picker
        // entry 1 lists the files, and entry 0 of that list is hoa.png.
        Files.write(new File(ListFileManager.getPictureFolder(), "hoa.png").toPath(), TestClient.photo(1, 1, 8, 8));
        context(album).choose(1);
        menu().choose(1);
        menu().choose(0); // hoa.png
        Program.waitFor(() -> album.getPhoto_count() == 5);
        // Column 2 of photo rows holds the album id: 3 old and 2 new photos under 2001, and each
        // upload sent requests 78 and 200 once.
        assertEquals(5, program.server.select("photo", 2, "2001").size());
        assertEquals(2, received(78));
        assertEquals(2, received(200));
    }

    @Test
    public void theContestAlbumIsRankedAndSearchedByNameOrCode() throws Exception {
        // Slot 8 lists hot albums; row 1 is a contest album, opened directly because this list is
        // not the user's own.
        list(albums(8)).selectItem(1);
        AlbumScreen album = shown(AlbumScreen.getInstance());
        // Context entry 6 ranks the photos and reorders the grid.
        context(album).choose(6);
        answered();
        assertEquals(asList(3011, 3015, 3013, 3010, 3012, 3014), photoIds(album));
        // Entry 5 searches: a word matches photo names, and a number such as 3012 matches a photo
        // code.
        context(album).choose(5);
        TestClient.answerInput("lan");
        answered();
        assertEquals(asList(3010, 3013), photoIds(album));
        context(album).choose(5);
        TestClient.answerInput("3012");
        answered();
        assertEquals(asList(3012), photoIds(album));
        // Keeps the count of request 77 so the blank search can be shown to send nothing.
        int asked = received(77);
        context(album).choose(5);
        // Blank input is refused on the client with a notice, so request 77 is not sent again.
        TestClient.answerInput("  ");
        assertEquals("Vui lòng nhập tên album", TestClient.dialogText());
        assertEquals(asked, received(77));
    }

    @Test
    public void accountAsksForTheOwnersProfile() throws Exception {
        AlbumScreen album = album();
        // Context entry 3 asks for the owner's profile with request 69; the album stays on the
        // back stack, so back returns to it.
        context(album).choose(3);
        Program.waitFor(() -> received(69) == 1);
        assertEquals(album, GameController.backStack.lastElement());
    }

    @Test
    public void withoutFlag4AddingAsksFor127() throws Exception {
        AlbumScreen album = album();
        // Clears bit 4 of the signed-in user's flags, so adding a photo is refused before any
        // picker opens.
        GameController.currentUser.flags &= ~4;
        context(album).choose(1);
        answered();
        assertNull(menu());
        assertTrue(TestClient.dialogText().startsWith("Tài khoản của bạn chưa được đăng ảnh"));
        // Creating an album from the page's context menu is refused the same way; each refusal
        // sent request 127, two in all, and no input box opened.
        context(BlogAlbumPage.getInstance()).choose(0);
        answered();
        assertEquals(2, received(127));
        assertFalse(GameController.inputBox.isOpen());
    }

    @Test
    public void albumInputsAreCheckedAndDeleteWaitsForTheConfirmation() throws Exception {
        BlogAlbumPage page = albums(7);
        // Request 79 counts page loads so far; only the page-two click below may add one.
        int lists = received(79);
        list(page).selectItem(0);
        menu().choose(2);
        // A blank rename is refused with a notice, and nothing is sent.
        TestClient.answerInput(" ");
        assertEquals("Vui lòng nhập tên album", TestClient.dialogText());
        button(page, "?").click();
        // Seven albums at five a page make two pages, so page 3 is refused.
        TestClient.answerInput("3");
        assertEquals("Số trang bạn nhập không đúng", TestClient.dialogText());
        list(page).selectItem(0);
        // The delete confirm dialog is shown and left unanswered.
        menu().choose(1);
        assertEquals("Bạn có đồng ý xóa album?", TestClient.dialogText());
        button(page, "2").click(); // answered after anything sent before it
        answered();
        // Neither delete request (81 or 202) went out without the confirm, and seven album rows
        // with 7 in column 2 remain.
        assertEquals(0, received(81) + received(202));
        assertEquals(lists + 1, received(79));
        assertEquals(7, program.server.select("album", 2, "7").size());
    }

    @Test
    public void commentsShowTheAlbumFirstAndTheNewCommentRowLastInPages() throws Exception {
        // Rows start with the album itself and end with the new-comment row, with the comments
        // between them.
        BlogCommentScreen screen = comments();
        Vector rows = list(screen).getListItem();
        assertTrue(rows.firstElement() instanceof AlbumFeedItem);
        assertTrue(rows.lastElement() instanceof CommentItem);
        // Five comments to a page: 5001-5005, then 5006-5008 on page two.
        assertEquals(asList(5001, 5002, 5003, 5004, 5005), commentIds(screen));
        button(screen, "2").click();
        answered();
        assertEquals(asList(5006, 5007, 5008), commentIds(screen));
        assertTrue(list(screen).getListItem().firstElement() instanceof AlbumFeedItem);
        // Page two keeps the album row first and the comment row last: 1 + 3 + 1 = 5 rows.
        assertEquals(5, list(screen).getListItem().size());
    }

    @Test
    public void postAddsACommentAndEmptyIsRefused() throws Exception {
        BlogCommentScreen screen = comments();
        CommentItem row = (CommentItem) list(screen).getListItem().lastElement();
        // Posting with no text is refused on the client, so request 65 is never sent.
        button(row, "Bình luận").click();
        assertEquals("Yêu cầu nhập text", TestClient.dialogText());
        assertEquals(0, received(65));
        // edit opens the input box that answerInput fills.
        row.getTextarea().edit();
        TestClient.answerInput("Mai đi tiếp nhé");
        button(row, "Bình luận").click();
        Program.waitFor(() -> commentIds(screen).size() == 4); // the last page
        // The new comment is the fourth on the last page, after 5006-5008, and carries groupId 7.
        NewsItem added = TestClient.find(screen, NewsItem.class).get(3);
        assertEquals("Mai đi tiếp nhé", added.content.getText());
        assertEquals(7, added.groupId);
    }

    @Test
    public void deleteCommentAfterConfirm() throws Exception {
        BlogCommentScreen screen = comments();
        // Row 1 is comment 5001, since row 0 is the album; menu entry 2 deletes it after a
        // confirm.
        list(screen).selectItem(1);
        menu().choose(2);
        TestClient.confirm();
        Program.waitFor(() -> !commentIds(screen).contains(5001));
        // 5006 moves up from page two to keep five comments on the page.
        assertEquals(asList(5002, 5003, 5004, 5005, 5006), commentIds(screen));
        assertNull(program.server.find("comment", 1, "5001"));
    }

    @Test
    public void theCommentMenuLikesAndAsksForProfileAndFriendshipOfNonFriends() throws Exception {
        BlogCommentScreen screen = comments();
        list(screen).selectItem(1); // 5001 by bob, a friend
        // A friend's comment shows entries 0-2; a non-friend's comment adds entry 3.
        assertArrayEquals(new int[] { 0, 1, 2 }, menu().getVisibleIds());
        menu().choose(1);
        answered();
        // Entry 1 likes the comment, and column 6 of its row now reads 2.
        assertEquals("2", program.server.find("comment", 1, "5001")[6]);
        button(screen, "2").click();
        answered();
        list(screen).selectItem(3); // 5008 by 41676, not a friend
        assertArrayEquals(new int[] { 0, 1, 2, 3 }, menu().getVisibleIds());
        menu().choose(3);
        // Entry 3 sends request 72 once; entry 0 then sends 69 for the profile.
        Program.waitFor(() -> received(72) == 1);
        answered();
        list(screen).selectItem(3);
        menu().choose(0);
        Program.waitFor(() -> received(69) == 1);
    }
}
